/*
 * Reads a cached JSON list of AR entries, builds one target record per entry image, downloads any
 * missing image, model, video or object files into DIRPATH once the user confirms, and then hands
 * the targets to the embedded Unity scene. Two flags, isUnityLoad and isDownLoad, make the two
 * sides wait for each other: whichever comes second, Unity's sceneLoaded message or the end of the
 * downloads, calls SendMessageToUnity. Unity answers through Unity3DSendMessage, which sends
 * follow-up setup messages after asset bundles load, and opens web pages or local videos on taps
 * and recognitions. Every local file name is derived from a URL path by getLocalFile and
 * getImageName, so the download paths, the _target.json names and the names Unity reports all
 * depend on those two methods agreeing.
 */
package com.lorvono.unity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvono.android.R;
import com.lorvono.unity.entity.HomeEntity;
import com.lorvono.unity.version2entity.JsonRetrun;
import com.lorvono.unity.version2entity.TargetBean;
import com.lorvono.unity.version2entity.TargetBundle;
import com.lorvono.unity.version2entity.TargetImageEntity;
import com.lorvono.unity.version2entity.TargetsListEntity;
import com.quanotec.util.Configs;
import com.quanotec.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//ar　version2
public class ArVersion2Activity extends UnityPlayerActivity {
    //json
    private String HOME_DIR = Configs.getFiles() + "homedest.json";
    //home bean
    private HomeEntity entity;
    //待下载总大小与已完成数量
    private int totalSize = 0;
    /**
     * Counts tasks that have finished, either normally or through a final error. It is never
     * reset, and the completion check compares it with tasks.size().
     */
    private int num = 0;
    //下载失败数量
    private int failNum = 0;
    //下载任务队列任务池
    final List<BaseDownloadTask> tasks = new ArrayList<>();
    /**
     * layoutUnity hosts the Unity player view. layoutText, with tvSeek, shows the download status
     * and is hidden once every task has reported.
     */
    private LinearLayout layoutUnity, layoutText;
    /**
     * Holds one record per image of each usable entry. createTargetsJson fills it once, and both
     * the send path and the Unity callbacks search it by image name or by entry id.
     */
    TargetsListEntity targetList = new TargetsListEntity();
    /**
     * Every downloaded file and every _target.json is stored under this directory, at the relative
     * path returned by getLocalFile.
     */
    public static final String DIRPATH = Configs.getFiles() + "offlinedata/ar/";
    private TextView tvSeek;
    /**
     * Back arrow; a tap finishes the activity.
     */
    private ImageView mBack;
    //Unity状态
    private boolean isUnityLoad = false;
    /**
     * Set to true when nothing needs downloading or when every queued task has reported. Together
     * with isUnityLoad, it decides when SendMessageToUnity may run.
     */
    private boolean isDownLoad = false;
    /**
     * Milliseconds, passed to setSessionContinueMillis in onCreate.
     */
    private long timeLong = 600000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_version2);
        initView();
        //umeng　session过期时间为10分钟
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setSessionContinueMillis(timeLong);
        //初始化下载管理者
        FileDownloader.setup(getApplicationContext());
        // initEvent must come after initView, because it uses layoutUnity and mBack. It must also
        // come after FileDownloader.setup, because dealData creates its tasks through
        // FileDownloader.getImpl().
        initEvent();
    }

    private void initView() {
        layoutUnity = (LinearLayout) findViewById(R.id.layout_unity);
        layoutText = (LinearLayout) findViewById(R.id.layout_text);
        tvSeek = (TextView) findViewById(R.id.tv_seek);
        mBack = (ImageView) findViewById(R.id.iv_ar_back);

    }

    private void initEvent() {
        //加载unity
        mUnityPlayer = new MyUnityPlayer(this);
        // The player is placed inside layoutUnity, so the layout's status text and back arrow are
        // separate views beside it. requestFocus gives the player key input.
        layoutUnity.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        //获取JSON
        if (new File(HOME_DIR).exists()) {
            // Utils.file2String reads the file as UTF-8. If the content is malformed, Gson throws
            // here, before any target is built.
            entity = new Gson().fromJson(Utils.file2String("utf-8", HOME_DIR), HomeEntity.class);
            createTargetsJson();
            dealData();
            Log.e("TAG", "initEvent:  执行");
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            // Without the cached JSON there are no targets, so the activity closes right after it
            // is created.
            finish();
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks each file an entry needs. Every missing file adds its reported size to totalSize and
     * adds a task that saves it to DIRPATH plus its local path. The tasks only start when the user
     * confirms the dialog.
     */
    private void dealData() {
        List<HomeEntity.ApparEntity> appar = entity.getAppar();
        //队列任务
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
        // Entries with a null type or null image list are skipped entirely, so their model, video
        // and object are never downloaded. createTargetsJson skips the same entries.
        for (HomeEntity.ApparEntity applist : appar) {
            if (applist.getType() != null && applist.getImage() != null) {
                for (int i = 0; i < applist.getImage().size(); i++) {
                    // Only the file's presence is checked. An image already on disk also skips
                    // createImageJson, so its _target.json is written only on the run that first
                    // queues that image.
                    if (isDownloaded(applist.getImage().get(i).getUrl())) {
                        Log.e("TAG", "存在" + applist.getId());
                    } else {
                        totalSize += applist.getImage().get(i).getFile_size();
                        //创建任务
                        tasks.add(FileDownloader.getImpl().create(applist.getImage().get(i).getUrl()).setPath(DIRPATH + getLocalFile(applist.getImage().get(i).getUrl())));
                        // The descriptor is written now, before the image itself downloads. It
                        // holds the image's local path and name, and fillJsonParameter later
                        // points Unity at this file.
                        createImageJson(applist.getImage().get(i).getUrl());
                    }
                }

                // Model and video are optional. Each is downloaded whenever it is present,
                // whatever the entry type.
                if (applist.getModel() != null) {
                    if (isDownloaded(applist.getModel().getUrl())) {
                        Log.e("TAG", "存在" + getImageName(applist.getModel().getUrl()));
                    } else {
                        totalSize += applist.getModel().getFile_size();
                        //创建任务
                        tasks.add(FileDownloader.getImpl().create(applist.getModel().getUrl()).setPath(DIRPATH + getLocalFile(applist.getModel().getUrl())));
                    }
                }
                if (applist.getVideo() != null) {
                    if (isDownloaded(applist.getVideo().getUrl())) {
                        Log.e("TAG", "存在" + getImageName(applist.getVideo().getUrl()));
                    } else {
                        totalSize += applist.getVideo().getFile_size();
                        //创建任务
                        tasks.add(FileDownloader.getImpl().create(applist.getVideo().getUrl()).setPath(DIRPATH + getLocalFile(applist.getVideo().getUrl())));
                    }
                }


                // Rules for the object file: a web entry never downloads it, because its URL is
                // opened as a page. A touchmodel downloads it only when the object's own type is
                // not web; for example, an object of type "video" is downloaded and one of type
                // "web" is not. Every other type always downloads it, so getObject() must be
                // non-null for those entries.
                if (!applist.getType().equals("web")) {
                    if (applist.getType().equals("touchmodel")){
                        if (!applist.getObject().getType().equals("web")){
                            if (isDownloaded(applist.getObject().getUrl())) {
                                Log.e("TAG", "存在");
                            } else {
                                totalSize += applist.getObject().getFile_size();
                                //创建任务
                                tasks.add(FileDownloader.getImpl().create(applist.getObject().getUrl()).setPath(DIRPATH + getLocalFile(applist.getObject().getUrl())));
                            }

                        }
                    }else{
                        if (isDownloaded(applist.getObject().getUrl())) {
                            Log.e("TAG", "存在");
                        } else {
                            totalSize += applist.getObject().getFile_size();
                            //创建任务
                            tasks.add(FileDownloader.getImpl().create(applist.getObject().getUrl()).setPath(DIRPATH + getLocalFile(applist.getObject().getUrl())));
                        }
                    }

                }
            }
        }

        Log.e("TAG", "dealData: " + totalSize);
        // Converts bytes to MB and rounds to two decimals, half up. For example, 1,500,000 bytes
        // gives 1.4305… MB, which the dialog shows as "1.43M".
        float trueBooks = totalSize / 1024f / 1024f;
        BigDecimal bd = new BigDecimal(trueBooks);
        BigDecimal bigDecimal = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        float translateBooks = bigDecimal.floatValue();
        // Whether the dialog appears depends on the byte total, not on the task count. Cancel has
        // no listener, so isDownLoad stays false and no targets are sent to Unity while this
        // activity is open.
        if (totalSize > 0) {
            new AlertDialog.Builder(ArVersion2Activity.this)
                    .setTitle("提示")
                    .setMessage("要下载" + translateBooks + "M的AR数据")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (tasks.size() > 0) {
                                // With progress callbacks turned off, the listener gets pending,
                                // completed and error calls but not progress calls.
                                queueSet.disableCallbackProgressTimes();
                                // 所有任务在下载失败的时候都自动重试10次
                                queueSet.setAutoRetryTimes(10);
                                // downloadTogether runs the tasks in parallel, so they can finish
                                // in any order. For that reason, completion is tracked by counting
                                // with num rather than by watching a particular task.
                                queueSet.downloadTogether(tasks);
                                queueSet.start();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            //不需要下载
            isDownLoad = true;
            // Nothing is missing. Send now if Unity has already loaded; otherwise the sceneLoaded
            // callback sends later.
            if (isUnityLoad) {
                SendMessageToUnity();
            }
        }
    }

    //向unity发送预加载的target
    private void SendMessageToUnity() {
        // Routes each target by type. Types that carry an asset bundle (model, videomodel,
        // touchmodel) first ask Unity to load the bundle, and are set up when Unity replies with
        // loadModelAssetCompleted. The other types are set up directly. A type not listed here is
        // skipped.
        Log.e("TAG", "SendMessageToUnity: 预加载target");
        for (int i = 0; i < targetList.getList().size(); i++) {
            String type = targetList.getList().get(i).getType();
            // A switch on a null string throws, but every record comes from an entry whose type
            // was non-null.
            switch (type) {
                case "model":
                    String modelString = getBundleJson(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + modelString);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "LoadNativeAssetBundle", modelString);
                    break;
                case "videomodel":
                    String videoModelString = getBundleJson(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + videoModelString);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "LoadNativeAssetBundle", videoModelString);
                    break;
                case "transparent_video":
                    String jsonTrans = fillJsonParameter(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + jsonTrans);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "SetupImageTargetBehaviour", jsonTrans);
                    break;
                case "video":
                    String json = fillJsonParameter(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + json);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "SetupImageTargetBehaviour", json);
                    break;
                case "audio":
                    String audioJson = fillJsonParameter(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + audioJson);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "SetupImageTargetBehaviour", audioJson);
                    break;
                case "web":
                    String weJson = fillJsonParameter(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + weJson);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "SetupImageTargetBehaviour", weJson);
                    break;
                case "touchmodel":
                    String touchString = getBundleJson(targetList.getList().get(i));
                    Log.w("TAG", "[SendMessageToUnity] " + touchString);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "LoadNativeAssetBundle", touchString);
                    break;
            }
        }
    }

    //填充　unity所需要的　json
    private String fillJsonParameter(TargetsListEntity.TargetAllEntity entity) {
        // The JSON path is the same file name that createImageJson writes; for example, imageName
        // "cat" gives DIRPATH + "cat_target.json". A type not matched below leaves only jsonPath
        // set.
        TargetBean targetBean = new TargetBean();
        String infoName = entity.getImageName();
        targetBean.setJsonPath(DIRPATH + infoName + "_target.json");
        String type = entity.getType();
        if (type.equals("model")) {
            targetBean.setTargetType("normalModel");
            targetBean.setModelName(entity.getModelName());
            targetBean.setTargetName(entity.getImageName());
        }
        if (type.equals("videomodel")) {
            targetBean.setTargetType("modelWithVideo");
            targetBean.setModelName(entity.getModelName());
            // videomodel plays its separate video file, whereas video and transparent_video below
            // play the object file stored in targetPath.
            targetBean.setVideoPath(DIRPATH + entity.getVideoPath());
            targetBean.setVideSize(entity.getVideoSize());
            targetBean.setTargetName(entity.getImageName());
        }
        if (type.equals("transparent_video")) {
            targetBean.setTargetType("transparentVideo");
            targetBean.setVideoPath(DIRPATH + entity.getTargetPath());
            targetBean.setVideSize(entity.getVideoSize());
            targetBean.setTargetName(entity.getImageName());

        }
        if (type.equals("video")) {
            targetBean.setTargetType("normalVideo");
            targetBean.setVideoPath(DIRPATH + entity.getTargetPath());
            targetBean.setVideSize(entity.getVideoSize());
            targetBean.setTargetName(entity.getImageName());

        }
        if (type.equals("audio")) {
            targetBean.setTargetType("audio");
            targetBean.setAudioPath(DIRPATH + entity.getTargetPath());
            targetBean.setTargetName(entity.getImageName());

        }
        if (type.equals("web")) {
            targetBean.setTargetType("web");
            targetBean.setTargetName(entity.getImageName());

        }
        if (type.equals("touchmodel")) {
            // A touchmodel is described to Unity as a plain normalModel. What a tap does is
            // decided on the Java side from touchType, in the OnTargetClick handler.
            targetBean.setTargetType("normalModel");
            targetBean.setModelName(entity.getModelName());
            targetBean.setTargetName(entity.getImageName());
        }
        Log.w("TAG", new Gson().toJson(targetBean));
        return new Gson().toJson(targetBean);
    }

    //获取　bundle json
    private String getBundleJson(TargetsListEntity.TargetAllEntity entity) {
        // For model and videomodel, modelPath is the object's local file; for touchmodel, it is
        // the model's local file. The id is what lets the loadModelAssetCompleted reply find the
        // matching targets again.
        String bundlePath = DIRPATH + entity.getModelPath();
        String[] arrays = new String[1];
        arrays[0] = entity.getModelName();
        String modelId = entity.getId();
        TargetBundle bundle = new TargetBundle();
        bundle.setBundlePath(bundlePath);
        bundle.setModelNames(arrays);
        bundle.setId(modelId);
        return new Gson().toJson(bundle);
    }

    //实现unity 回调 java　方法
    public void Unity3DSendMessage(String msg) {
        // Unity calls this with a JSON message. Here, entity is the parsed message and hides the
        // HomeEntity field of the same name. Unknown action names are ignored, while a null action
        // name throws in the switch.
        Log.w("TAG", "[Unity3DSendMessage] " + msg);
        JsonRetrun entity = new Gson().fromJson(msg, JsonRetrun.class);
        String result = entity.getActionName();
        switch (result) {
            case "OnTargetClick":
                String s = entity.getActionDetail().getTargetName();
                Log.e("TAG", "Unity3DSendMessage: " + s);
                // Matching uses contains, so a tapped name "cat" matches the records "cat" and
                // "cat2", and each match can start its own action.
                for (int i = 0; i < targetList.getList().size(); i++) {
                    if (targetList.getList().get(i).getImageName().contains(s)) {
                        // touchType is set only on touchmodel records, so taps on targets of any
                        // other type do nothing here.
                        if ("web".equals(targetList.getList().get(i).getTouchType())) {
                            if (targetList.getList().get(i).getTargetPath().startsWith("http://") || targetList.getList().get(i).getTargetPath().startsWith("https://")) {
                                Intent intent = new Intent(ArVersion2Activity.this, ArWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", 0);
                                bundle.putString("title", "Ar网页");
                                bundle.putString("type", "banner");
                                bundle.putString("url", targetList.getList().get(i).getTargetPath());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else if ("video".equals(targetList.getList().get(i).getTouchType())) {
                            // targetPath is already a relative local path, such as "ar/clip.mp4".
                            // getLocalFile leaves it unchanged, because the path of that URI is
                            // the same string and neither prefix matches. The file is handed to an
                            // external player as video/mp4.
                            Uri uri = Uri.fromFile(new File(DIRPATH + getLocalFile(targetList.getList().get(i).getTargetPath())));
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            intent1.setDataAndType(uri, "video/mp4");
                            startActivity(intent1);
                        }
                    }
                }
                break;
            case "loadModelAssetCompleted":
                // Selects every record with the replying entry id, that is, all images of the
                // entry whose bundle has just loaded, and sets each of them up.
                List<TargetsListEntity.TargetAllEntity> list = new ArrayList<>();
                for (int i = 0; i < targetList.getList().size(); i++) {
                    if (entity.getActionDetail().getId().equals(targetList.getList().get(i).getId())) {
                        list.add(targetList.getList().get(i));
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    String json = fillJsonParameter(list.get(j));
                    Log.w("TAG", "[UnitySendMessage] " + json);
                    UnityPlayer.UnitySendMessage("ImageTargetManager", "SetupImageTargetBehaviour", json);
                }
                break;
            case "sceneLoaded":
                //unity 加载完毕
                Log.e("TAG", "unity is sceneLoaded");
                // Marks Unity as ready. If the download side has already finished, the targets are
                // sent now on the UI thread; otherwise, download completion or dealData sends
                // them.
                isUnityLoad = true;
                if (isDownLoad) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SendMessageToUnity();
                        }
                    });
                }
                break;
            case "TargetFound":
                //ar图片识别
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When several records match, the map keeps the last matching id. When
                        // none match, the event is still logged with an empty map.
                        Map<String,String>map=new HashMap<>();
                        for (int i = 0; i <targetList.getList().size() ; i++) {
                            if (entity.getActionDetail().getTargetName().equals(targetList.getList().get(i).getImageName())){
                                map.put("targetid",targetList.getList().get(i).getId());
                            }
                        }
                        MobclickAgent.onEvent(ArVersion2Activity.this,"ar_item",map);
                    }
                });

                if (entity.getActionDetail().getTargetType().equals("Web")) {
                    for (int i = 0; i < targetList.getList().size(); i++) {
                        if (entity.getActionDetail().getTargetName().equals(targetList.getList().get(i).getImageName())) {
                            if (targetList.getList().get(i).getTargetPath().startsWith("http://")) {
                                Intent intent = new Intent(ArVersion2Activity.this, ArWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", 0);
                                bundle.putString("title", "Ar网页");
                                bundle.putString("type", "banner");
                                bundle.putString("url", targetList.getList().get(i).getTargetPath());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            // Losing a target triggers no action.
            case "TargetLost":
                //ar图片丢失

                break;
            // Bind results are only logged.
            case "imageTargetBound":
                Log.e("TAG", "Unity3DSendMessage: ============ " + entity.getActionDetail().getTargetName() + "   load  Success");
                break;
            case "imageTargetBoundFail":
                Log.e("TAG", "Unity3DSendMessage: ============ " + entity.getActionDetail().getTargetName() + "   load  Failed");
                break;
        }

    }

    /**
     * Builds one target per image of each entry, copying the entry's shared fields to every image.
     * This runs before dealData so that targetList is filled when either send path fires. It reads
     * getObject() for every entry not skipped in dealData, so each such entry needs an object.
     */
    private void createTargetsJson() {
        List<TargetsListEntity.TargetAllEntity> listTargets = new ArrayList<>();
        for (int i = 0; i < entity.getAppar().size(); i++) {
            if (entity.getAppar().get(i).getType() == null || entity.getAppar().get(i).getImage() == null) {
                continue;
            }
            // Each image becomes its own record. For example, an entry with two images yields two
            // records that share id, type and model data, and differ only in image path, size and
            // name.
            for (int j = 0; j < entity.getAppar().get(i).getImage().size(); j++) {
                TargetsListEntity.TargetAllEntity targetAllEntity = new TargetsListEntity.TargetAllEntity();
                targetAllEntity.setId(entity.getAppar().get(i).getId());
                targetAllEntity.setTitle(entity.getAppar().get(i).getTitle());
                targetAllEntity.setType(entity.getAppar().get(i).getType());
                targetAllEntity.setFileSize(entity.getAppar().get(i).getObject().getFile_size());
                targetAllEntity.setImagePath(entity.getAppar().get(i).getImage().get(j).getUrl());
                targetAllEntity.setImageSize(entity.getAppar().get(i).getImage().get(j).getFile_size());
                // This name is the one Unity reports back as targetName, and the callbacks find
                // the record through it.
                targetAllEntity.setImageName(getImageName(entity.getAppar().get(i).getImage().get(j).getUrl()));
                String type = entity.getAppar().get(i).getType();
                // For model and videomodel, the object file serves as both the target path and the
                // bundle. videomodel also reads getVideo(), which must then be non-null.
                if (type.equals("model")) {
                    targetAllEntity.setTargetName(getImageName(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setTargetPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setModelPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setModelSize(entity.getAppar().get(i).getObject().getFile_size());
                    targetAllEntity.setModelName(entity.getAppar().get(i).getModel_name());
                }
                if (type.equals("videomodel")) {
                    targetAllEntity.setTargetName(getImageName(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setTargetPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setModelPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setModelSize(entity.getAppar().get(i).getObject().getFile_size());
                    targetAllEntity.setModelName(entity.getAppar().get(i).getModel_name());
                    targetAllEntity.setVideoPath(getLocalFile(entity.getAppar().get(i).getVideo().getUrl()));
                    targetAllEntity.setVideoName(getImageName(entity.getAppar().get(i).getVideo().getUrl()));
                    targetAllEntity.setVideo_file_size(entity.getAppar().get(i).getVideo().getFile_size());
                    targetAllEntity.setVideoSize(entity.getAppar().get(i).getVideo_size());
                }
                // A web record keeps the raw URL instead of a local path, because the URL is
                // opened as a page. Its name is the entry's title.
                if (type.equals("web")) {
                    targetAllEntity.setTargetName(entity.getAppar().get(i).getTitle());
                    targetAllEntity.setTargetPath(entity.getAppar().get(i).getObject().getUrl());
                }
                if (type.equals("video") || type.equals("transparent_video")) {
                    targetAllEntity.setTargetName(getImageName(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setTargetPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setVideoSize(entity.getAppar().get(i).getVideo_size());
                }
                if (type.equals("audio")) {
                    targetAllEntity.setTargetName(getImageName(entity.getAppar().get(i).getObject().getUrl()));
                    targetAllEntity.setTargetPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                }
                // For a touchmodel, the bundle comes from getModel(), which must then be non-null.
                // The object's type becomes touchType; an object type other than web or video
                // leaves the target name and path unset.
                if (type.equals("touchmodel")) {
                    targetAllEntity.setModelPath(getLocalFile(entity.getAppar().get(i).getModel().getUrl()));
                    targetAllEntity.setModelSize(entity.getAppar().get(i).getModel().getFile_size());
                    targetAllEntity.setModelName(entity.getAppar().get(i).getModel_name());
                    targetAllEntity.setTouchType(entity.getAppar().get(i).getObject().getType());
                    if (entity.getAppar().get(i).getObject().getType().equals("web")) {
                        targetAllEntity.setTargetName(entity.getAppar().get(i).getTitle());
                        targetAllEntity.setTargetPath(entity.getAppar().get(i).getObject().getUrl());
                    } else if (entity.getAppar().get(i).getObject().getType().equals("video")) {
                        targetAllEntity.setTargetName(getImageName(entity.getAppar().get(i).getObject().getUrl()));
                        targetAllEntity.setTargetPath(getLocalFile(entity.getAppar().get(i).getObject().getUrl()));
                    }
                }

                listTargets.add(targetAllEntity);
            }
        }
        // Replaces the whole list, so any earlier contents are dropped.
        targetList.setList(listTargets);
    }

    //文件任务管理
    final FileDownloadListener queueTarget = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Runs as each task is queued, so the same status text is set once per task.
            layoutText.setVisibility(View.VISIBLE);
            tvSeek.setText("正在下载...");

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress callbacks are disabled on the queue in dealData, so this log normally does
            // not appear.
            Log.e("TAG", "progress: " + (float) soFarBytes / (float) totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Log.e("TAG", "completed: " + (task.getUrl() + "     Finish"));
            // The num counter is compared with tasks.size(), so each task must report completed
            // exactly once. A task that still fails after its retries is counted here through the
            // error callback below, so the other targets are still sent.
            num++;
            tvSeek.setText("正在下载：" + num + "/" + tasks.size());
            // For example, with three tasks, two completions and one final error bring num to 3
            // and failNum to 1. The status views are then hidden and the partial-failure toast is
            // shown.
            if (num == tasks.size()) {
                tvSeek.setVisibility(View.GONE);
                layoutText.setVisibility(View.GONE);
                Toast.makeText(ArVersion2Activity.this, failNum > 0 ? "部分数据下载失败" : "数据加载完成", Toast.LENGTH_SHORT).show();
                // Marks the download side as done. If Unity is ready, the targets are sent now;
                // otherwise, sceneLoaded sends them.
                isDownLoad = true;
                if (isUnityLoad) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SendMessageToUnity();
                        }
                    });
                }

            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // The failure is counted before delegating, so the final toast in completed reflects
            // it.
            failNum++;
            completed(task);
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }
    };

    //截取文件地址
    private String getLocalFile(String path) {
        String localFile = null;
        String filePath = URI.create(path).getPath();

        // "/download/" is 10 characters long, so "/download/ar/cat.png" becomes "ar/cat.png". The
        // two checks run in order, and the first strip leaves no leading slash, so
        // "/download/image/x.png" becomes "image/x.png". A path with neither prefix keeps its
        // leading slash.
        if (filePath.startsWith("/download/")) {
            filePath = filePath.substring(10);
        }

        if (filePath.startsWith("/image/")) {
            filePath = filePath.substring(7);
        }
        localFile = filePath;
        return localFile;
    }

    //判断文件是否存在
    private boolean isDownloaded(String url) {
        // A file counts as downloaded when it exists at its local path; its size is not checked.
        String path = DIRPATH + getLocalFile(url);
        Log.i("ar", "path: " + path);
        File dest = new File(path);
        return dest.exists();
    }

    private String getImageName(String imageUrl) {
        String localFile = getLocalFile(imageUrl);
        // Takes the second segment and cuts it at its first dot, so "ar/cat.png" gives "cat" and
        // "ar/cat.v2.png" also gives "cat". A local path with no slash has no second segment, and
        // the index throws ArrayIndexOutOfBoundsException.
        String[] split = localFile.split("/");
        String[] split1 = split[1].split("\\.");
        return split1[0];
    }

    private boolean createImageJson(String imageUrl) {
        // Writes a descriptor with a single image entry, holding the local path and the name, to
        // DIRPATH + name + "_target.json". It returns whether Utils.string2File reported success;
        // dealData does not use the result.
        TargetImageEntity targetImageEntity = new TargetImageEntity();
        List<TargetImageEntity.ImageEntity> listImage = new ArrayList<>();
        TargetImageEntity.ImageEntity imageEntity = new TargetImageEntity.ImageEntity();
        imageEntity.setImage(getLocalFile(imageUrl));
        imageEntity.setName(getImageName(imageUrl));
        listImage.add(imageEntity);
        targetImageEntity.setImages(listImage);
        boolean isCreate = Utils.string2File(new Gson().toJson(targetImageEntity), DIRPATH + getImageName(imageUrl) + "_target.json");
        if (isCreate) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity, and the key is reported as handled, so the Unity
        // player's default back behaviour never takes effect. Other keys, such as the volume
        // keys, are handled only as the default handling says.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }
}
