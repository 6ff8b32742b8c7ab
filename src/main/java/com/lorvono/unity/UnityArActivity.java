/*
 * Hosts a Unity AR view and feeds it targets read from targets.json in the offline AR folder.
 * Audio and video targets are created at once. Model targets are queued as asset-bundle paths,
 * loaded one at a time, and created only after Unity reports that their bundle loaded. Unity
 * reports events back through Unity3DSendMessage as JSON. Those events drive looping mp3 playback,
 * a low-volume hint and the close button. The close button changes through a main-thread Handler,
 * because the callbacks arrive on Unity's thread. The fields i, mEntity and audioName carry state
 * between these callbacks.
 */
package com.lorvono.unity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvono.android.R;
import com.lorvono.unity.entity.JsonRetrun;
import com.lorvono.unity.entity.TargetBean;
import com.lorvono.unity.entity.TargetEntity;
import com.quanotec.util.Configs;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityArActivity extends UnityPlayerActivity {
    /**
     * Folder that holds targets.json and, for each target name, its "<name>_targets.json", ".mp4",
     * ".mp3" and ".assetbundle" files.
     */
    public static final String Files = Configs.getFiles() + "offlinedata/ar/";

    private Context context;
    private ImageButton closeBtn;
    private LinearLayout unityLayout;
    private MediaPlayer mPlayer;
    /**
     * The last target reported lost. Only targetLost events set it, and the close button's
     * listener reads it to decide what to close.
     */
    JsonRetrun mEntity;
    List<TargetEntity> list = new ArrayList<>();
    /**
     * Name of the audio target last started. It tells whether a found audio target is a new track
     * or the same one again.
     */
    String audioName = "";
    List<String> modelList = new ArrayList<>();
    /**
     * Maximum STREAM_MUSIC volume. It is read once and used as the base for the 10% low-volume
     * check.
     */
    int voiceMax;
    int voiceCurrent;
    private ImageView mBack;

    /**
     * Index in modelList of the asset bundle being loaded now. Unity's completed or failed
     * callback advances it.
     */
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity_ar);
        context = UnityArActivity.this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces the inherited player with one whose kill() does nothing. This must happen
        // before initEvent adds mUnityPlayer to the layout.
        mUnityPlayer = new MyUnityPlayer(this);
        initView();
        initEvent();
    }

    private void initView() {
        closeBtn = (ImageButton) findViewById(R.id.close_unity_btn);

        unityLayout = (LinearLayout) findViewById(R.id.layout_unnity);
        mBack = (ImageView) findViewById(R.id.iv_ar_back);
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity and stops any audio that is playing. onDestroy releases
                // the player afterwards.
                finish();
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
            }
        });
        unityLayout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        //获取音量最大值
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        voiceMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前音量大小
        voiceCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        String targetPath = Files + "targets.json";
        // getTarget can return null, and an empty list keeps the dispatch loop and the later name
        // lookups working.
        list = getTarget(targetPath);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Sends all targets from a worker thread. Audio and video targets are sent to Unity
        // directly, and model targets are only collected here.
        new Thread(new Runnable() {
            @Override
            public void run() {


                for (int i = 0; i < list.size(); i++) {
                    String targetType = list.get(i).getTargetType();
                    // Target types not listed here are skipped.
                    switch (targetType) {
                        case "audio":
                            UnityPlayer.UnitySendMessage("CreatImagetarget", "creatTarget", getParame(list.get(i), list.get(i).getTargetType()));
                            break;
                        case "transparentVideo":
                            UnityPlayer.UnitySendMessage("CreatImagetarget", "creatTarget", getParame(list.get(i), list.get(i).getTargetType()));
                            break;
                        case "normalVideo":
                            UnityPlayer.UnitySendMessage("CreatImagetarget", "creatTarget", getParame(list.get(i), list.get(i).getTargetType()));
                            break;
                        case "animationModel":
                            // A model named "cup" queues Files + "cup.assetbundle".
                            modelList.add(Files + list.get(i).getName() + ".assetbundle");
                            break;
                        case "normalModel":
                            modelList.add(Files + list.get(i).getName() + ".assetbundle");
                            break;
                        case "videoModel":
                            modelList.add(Files + list.get(i).getName() + ".assetbundle");
                            break;
                    }
                }
                // Outside the loop, i is the activity field, still 0, so this starts loading the
                // first bundle in the queue.
                sendModel(i);
            }
        }).start();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("TAG", "onClick: ======onClick");

                // Resumes the tracking that targetLost paused with StopTrack.
                UnityPlayer.UnitySendMessage("Manager", "StartTrack", "");
                // Stops audio, closes the video, or closes the named model, based on the lost
                // target's type. Every known type then hides the button with message 1.
                if (mEntity.getActionDetail().getTargetType().equals("audio")) {
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                    handler.sendMessage(handler.obtainMessage(1));
                } else if (mEntity.getActionDetail().getTargetType().equals("transparentVideo")) {

                    UnityPlayer.UnitySendMessage("Manager", "CloseVideo", "");
                    handler.sendMessage(handler.obtainMessage(1));
                } else if (mEntity.getActionDetail().getTargetType().equals("normalVideo")) {
                    UnityPlayer.UnitySendMessage("Manager", "CloseVideo", "");
                    handler.sendMessage(handler.obtainMessage(1));
                } else if (mEntity.getActionDetail().getTargetType().equals("animationModel")) {
                    UnityPlayer.UnitySendMessage("Manager", "CloseModel", mEntity.getActionDetail().getTargetName());
                    handler.sendMessage(handler.obtainMessage(1));
                } else if (mEntity.getActionDetail().getTargetType().equals("normalModel")) {
                    UnityPlayer.UnitySendMessage("Manager", "CloseModel", mEntity.getActionDetail().getTargetName());
                    handler.sendMessage(handler.obtainMessage(1));
                } else if (mEntity.getActionDetail().getTargetType().equals("videoModel")) {
                    UnityPlayer.UnitySendMessage("Manager", "CloseModel", mEntity.getActionDetail().getTargetName());
                    handler.sendMessage(handler.obtainMessage(1));
                }


            }
        });


    }

    /**
     * Requests one bundle per call. The next one is requested only from Unity's
     * loadModelAssetCompleted or loadModelAssetFail callback, so bundles load in sequence. With
     * two models, i = 0 and 1 send requests, and i = 2 sends nothing.
     */
    private void sendModel(int i) {
        // 所有模型都已加载时不再发送
        if (i < modelList.size()) {
            UnityPlayer.UnitySendMessage("CreatImagetarget", "loadModelAsset", modelList.get(i));
        }
    }

    /**
     * Created while the activity is being built, so it runs on the main thread. Code 1 hides the
     * close button, 2 shows it with the audio pause icon, 3 shows it with the video close icon,
     * and 4 shows the turn-up-volume hint.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    closeBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    closeBtn.setVisibility(View.VISIBLE);
                    closeBtn.setBackgroundResource(R.drawable.icon_ar_audio_pause);
                    break;
                case 3:
                    closeBtn.setVisibility(View.VISIBLE);
                    closeBtn.setBackgroundResource(R.drawable.btn_close_ar_video);
                    break;
                case 4:
                    Toast.makeText(context, "请调大音量播放", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 整理数据
     *
     * @return
     */
    private String getParame(TargetEntity entity, String type) {
        String picName = entity.getName();
        String jsonPath = Files + picName + "_targets.json";
        TargetBean bean = new TargetBean();
        bean.setJsonPath(jsonPath);
        bean.setTargetName(picName);
        bean.setTargetType(type);
        if (type.equals("transparentVideo") || type.equals("normalVideo")) {
            String videoPath = Files + picName + ".mp4";
            bean.setVideoPath(videoPath);
            bean.setVideSize(entity.getVideoSize());
        }
        Log.e("TAG", type + "=====" + new Gson().toJson(bean));
        return new Gson().toJson(bean);
    }

    /**
     * 获取列表数据
     *
     * @param path
     * @return
     */
    private List<TargetEntity> getTarget(String path) {
        try {
            List<TargetEntity> list = new ArrayList<>();
            String userList = " ";
            Gson gson = new Gson();
            File file = new File(path);
            // When the file does not exist, or reading fails with an IOException, userList keeps
            // its single-space value and that is passed to Gson.
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return list;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;

                try {
                    while ((len = fis.read(b)) != -1) {
                        bos.write(b, 0, len);
                    }
                    String jsonstr = bos.toString();
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    userList = jsonObject.getString("images");
                    bos.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            list = gson.fromJson(userList, new TypeToken<List<TargetEntity>>() {
            }.getType());
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Entry point that Unity calls with a JSON message. The message is parsed into JsonRetrun and
     * handled by actionName. Action names not listed here are ignored.
     */
    public void Unity3DSendMessage(String message) {

        Log.e("TAG", "Unity3DSendMessage======" + message);
        JsonRetrun entity = new Gson().fromJson(message, JsonRetrun.class);
        String actionName = entity.getActionName();
        switch (actionName) {
            case "targetLost":
                // Stores the target for the close button. Audio targets get the pause icon and
                // every other known type gets the close icon. StopTrack then pauses tracking until
                // the close button sends StartTrack.
                mEntity = entity;
                if (entity.getActionDetail().getTargetType().equals("audio")) {

                    handler.sendMessage(handler.obtainMessage(2));
                } else if (entity.getActionDetail().getTargetType().equals("transparentVideo")) {
                    handler.sendMessage(handler.obtainMessage(3));
                } else if (entity.getActionDetail().getTargetType().equals("normalVideo")) {
                    handler.sendMessage(handler.obtainMessage(3));
                } else if (entity.getActionDetail().getTargetType().equals("animationModel")) {
                    handler.sendMessage(handler.obtainMessage(3));
                } else if (entity.getActionDetail().getTargetType().equals("normalModel")) {
                    handler.sendMessage(handler.obtainMessage(3));
                } else if (entity.getActionDetail().getTargetType().equals("videoModel")) {
                    handler.sendMessage(handler.obtainMessage(3));
                }
                UnityPlayer.UnitySendMessage("Manager", "StopTrack", "");

                break;
            case "targetFound":
                // Hides the close button whenever a target comes back into view.
                handler.sendMessage(handler.obtainMessage(1));
                if (entity.getActionDetail().getTargetType().equals("audio")) {
                    // A new audio name starts its track. The same name restarts only when nothing
                    // is playing. Any non-audio target stops the audio.
                    if (!audioName.equals(entity.getActionDetail().getTargetName())) {
                        audioName = entity.getActionDetail().getTargetName();
                        playMp3(entity.getActionDetail().getTargetName());
                    } else {
                        if (!mPlayer.isPlaying()) {
                            playMp3(entity.getActionDetail().getTargetName());
                        }
                    }
                } else {
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                }
                // Only for types without "Model" in the name. With a maximum of 15, the threshold
                // is 1.5, so volumes 0 and 1 show the hint.
                if (entity.getActionDetail().getTargetType().indexOf("Model") == -1) {
                    voiceCurrent = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                    double v = (double) voiceCurrent;
                    double v1 = (double) voiceMax;
                    if (v < v1 * 0.1) {
                        handler.sendMessage(handler.obtainMessage(4));
                    }
                }
                break;
            case "loadModelAssetFail":
                // Skips a bundle that failed to load and moves on to the next one in the queue.
                i++;
                sendModel(i);
                break;
            case "loadModelAssetCompleted":
                TargetEntity targetEntity = new TargetEntity();
                // Looks up the loaded bundle's target by name, and the last match wins. With no
                // match, a fresh empty TargetEntity is used.
                for (int j = 0; j < list.size(); j++) {
                    if (entity.getActionDetail().getTargetName().equals(list.get(j).getName())) {
                        targetEntity = list.get(j);
                    }
                }
                String type = targetEntity.getTargetType();
                UnityPlayer.UnitySendMessage("CreatImagetarget", "creatTarget", getParame(targetEntity, type));
                i++;
                sendModel(i);
                break;
            case "createTargetSuccess":
                break;
            case "createTargetFailed":
                break;
        }


    }

    /**
     * Each call releases the previous player and creates a new one; it loops the "<name>.mp3"
     * file from the AR folder.
     */
    private void playMp3(String audioName) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        String audioPath = Files + audioName + ".mp3";
        File f = new File(audioPath);
        // If the file is missing, mPlayer still holds the new player that was never prepared, so
        // the next find of the same target calls playMp3 again.
        if (f.exists()) {
            try {
                mPlayer.setDataSource(audioPath);
                // prepare() is synchronous and reads the local file before start().
                mPlayer.prepare();
                mPlayer.setLooping(true);
                mPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Called from the Unity thread, which has no Looper for a Toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UnityArActivity.this, "音频文件丢失，播放失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            finish();
            return true;
        }
        // Other keys, such as the volume keys, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // Pauses and resumes Unity rendering together with the activity.
        mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Frees the audio player before the activity is destroyed.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
