/*
 * Launch screen that prepares app-wide state and then opens Main1Activity. onCreate goes
 * fullscreen, applies the stored or system language and checks write-external-storage permission;
 * initaction runs only once that permission is held, either directly or later from
 * onRequestPermissionsResult. initaction compares the installed versionCode with the saved one,
 * wipes the files directory on an upgrade, loads the HTML template, copies saved user fields into
 * YWDApplication, picks a density bucket and sends two requests tagged "config" and "home". The
 * callbacks share this activity's fields: a parsed config fills the two type lists, writes summary
 * files and then the icon images, while a loaded home screen starts Main1Activity. A failed home
 * request falls back to "/home1" (tag "lochome"), and if that fails too the handler shows an exit
 * dialog or a toast.
 */
package com.lorvono.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.HomeContent;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.Utils;
import com.quanotec.util.VersionUtils;
import com.quanotec.util.YWDAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements YWDAPI.RequestCallback so that both requests sent from initaction, and the "/home1"
 * fallback, report back to OnSuccess and onFailure, which choose a branch by comparing the request
 * tag.
 */
public class WelcomeActivity extends Activity implements YWDAPI.RequestCallback
{

    /**
     * Directory for the decoded icon images that bottom_meun writes, named as icon key + typeid +
     * ".png1".
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    /**
     * Package whose installed versionCode initaction reads; if no package by this name is
     * installed, the lookup throws NameNotFoundException and the catch skips the whole version and
     * template block.
     */
    private static String PACKAGE_NAME = "com.lorvono.android";
    /**
     * Summary files written by getConfig; DBDIR3 holds the HTML template, which initaction reads
     * back when the version has not changed.
     */
    private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
    private static final String DBDIR2 = Configs.getFiles() + "config/dest_categorys.txt";
    private static final String DBDIR3 = Configs.getFiles() + "config/html_tpl.txt";
    private YWDApplication app;
    /**
     * Read from the "lang" intent extra; -1 means the extra was absent, and any other value only
     * shows the language toast.
     */
    private int lang_type;
    /**
     * Filled by getConfig and read by bottom_meun; each map holds typeid, category, name and six
     * base64 icon strings. Entries are only appended, never cleared.
     */
    private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<>();
    /**
     * Must stay equal to the literal 132 matched in onRequestPermissionsResult, or a grant would
     * never reach initaction.
     */
    private int CODE_FOR_WRITE_PERMISSION = 132;
    private SharePreferenceUtil util;
    /**
     * Home contents parsed from either the "home" or the "lochome" response; the null check
     * decides whether to open the main screen.
     */
    private HomeContent scenic_main_contents;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature and fullscreen flag above must be set before this call, since
        // requesting a window feature after content is added throws.
        setContentView(R.layout.activity_welcome);

        lang_type = getIntent().getIntExtra("lang", -1);

        if (lang_type != -1)
        {
            Toast.makeText(WelcomeActivity.this, R.string.setting_lang, Toast.LENGTH_SHORT).show();
        }

        // Preferences stored under "saveUser"; this must exist before initlanguage, which reads
        // and writes the language code through it.
        util = new SharePreferenceUtil(WelcomeActivity.this, "saveUser");

        //每次进入程序 设置程序的语言环境
        initlanguage();

        // Without the permission, initaction is deferred to onRequestPermissionsResult, so no
        // request is sent and no app state is set until the user answers.
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(WelcomeActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_FOR_WRITE_PERMISSION);
        }
        else
        {
            initaction();
        }

        // Runs whatever the permission state is. When permission was already granted, initaction
        // has run first, so an upgrade wipe has already deleted this file and the flag becomes
        // empty.
        File file = new File(Configs.getFiles() + "offlinedata/ar/targets.json");

        if (file.exists())
        {
            SharePreferenceUtil.setIs_Ar_Download("down");
        }
        else
        {
            SharePreferenceUtil.setIs_Ar_Download("");
        }
    }

    private void initlanguage()
    {
        //首先获取语言类型  0:中文 1:英文 2:日文 3:韩文
        int language = util.getLanguage();
        // Applies the saved code first; a code outside 0–3 leaves the configuration as it is.
        switch (language)
        {
            case 0:
                changeLanguage(0);
                break;
            case 1:
                changeLanguage(1);
                break;
            case 2:
                changeLanguage(2);
                break;
            case 3:
                changeLanguage(3);
                break;
            default:
                break;
        }

        //判断当前语言
        Locale current = getResources().getConfiguration().locale;
        String language1 = current.getLanguage();
        Log.e("CrashHandler", "language: " + language1);
        //首先判断当前手机系统设置的系统语言 只支持中文，英文，日文，韩文
        /**
         * 中文简体
         zh_CN 中文简体
         zh_SG 中文简体（新加坡）

         中文繁体
         zh_HK 中文繁体 （中国香港）
         zh_TW 中文繁体（中国台湾）

         英语
         en_US 英文（美国）

         日语
         ja_JP 日文

         韩语
         ko_KR 韩文
         */
        if (language1.equals("zh") || language1.equals("en") || language1.equals("ja") || language1.equals("ko"))
        {
        }
        else
        {
            //默认设置为英文
            Log.e("CrashHandler", "language: " + language1);
            // Any language other than the four falls back to English: code 1 is stored and English
            // is applied at once. For example, "fr" ends with code 1 saved.
            util.setLanguage(1);
            changeLanguage(1);
        }

        // For a supported language only the stored code is updated here, without calling
        // changeLanguage. For example, "ko" stores 3 and leaves the configuration as it is.
        if (language1.equals("zh"))
        {
            util.setLanguage(0);
        }
        else if (language1.equals("en"))
        {
            util.setLanguage(1);
        }
        else if (language1.equals("ja"))
        {
            util.setLanguage(2);
        }
        else if (language1.equals("ko"))
        {
            util.setLanguage(3);
        }
    }

    private void changeLanguage(int l)
    {
        // Changes the application context's shared Configuration in place and pushes it through
        // updateConfiguration, so later resource lookups through that context use the new locale.
        // Locale.CHINESE carries only a language, while JAPAN and KOREA also carry a country.
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        switch (l)
        {
            case 0:
                config.locale = Locale.CHINESE;
                break;
            case 1:
                config.locale = Locale.ENGLISH;
                break;
            case 2:
                config.locale = Locale.JAPAN;
                break;
            case 3:
                config.locale = Locale.KOREA;
                break;
            default:
                break;
        }
        resources.updateConfiguration(config, dm);
    }

    private void initaction()
    {
        // getSDPath and the external card scan are used only for logging here; none of their
        // results are stored.
        Log.i("getSDPath", getSDPath());

        List list = getExtSDCardPath();

        for (int i = 0; i < list.size(); i++)
        {
            Log.i("getOutSDPath", list.toString());
        }

        // Must be assigned before anything else here, because every later step writes into the
        // application object.
        app = (YWDApplication) getApplicationContext();

        String name = VersionUtils.getVersionName(WelcomeActivity.this);

        Log.e("TAG",name);
        app.setVersionName(name);

        try
        {
            PackageInfo info = WelcomeActivity.this.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            int code = info.versionCode;

            // Upgrade check. For example, with 5 saved and 6 installed, the files root is wiped, 6
            // is stored and the template comes from assets; on the next launch 6 > 6 is false, so
            // the saved html_tpl.txt is used if present.
            if (code > util.getCode())
            {
                //更换版本号 清除文件夹 初始化html_tpl
                String path = Configs.getFiles();
                File file = new File(path);
                if (file.exists())
                {
                    // Deletes the whole files root, including offline data, AR targets and the
                    // saved template, before the config request below writes fresh files there.
                    RecursionDeleteFile(file);
                }

                //更换版本号
                util.setCode(code);

                //初始化app html_tpl
                app.setHtml_tpl(getFromAssets("html_tpl.txt"));
            }
            else
            {
                //代表版本号没有改变
                //判断本地有没有html_tpl  没有的话 读取assets文件夹中的文件 进行数据存储到全局变量

                String path = Configs.getFiles();
                File file = new File(path);
                if (file.exists())
                {
                    //本地有这个文件 不需要去assets文件夹中读取这个文件了
                    if (new File(DBDIR3).exists())
                    {
                        String html_tpl = Utils.file2String("utf-8", DBDIR3);
                        app.setHtml_tpl(html_tpl);
                    }
                    else
                    {
                        app.setHtml_tpl(getFromAssets("html_tpl.txt"));
                    }
                }
                else
                {
                    app.setHtml_tpl(getFromAssets("html_tpl.txt"));
                }
            }

        }
        catch (PackageManager.NameNotFoundException e)
        {

        }

        // Copies the saved user fields into the application object and hands the token to YWDAPI
        // before the requests below are built.
        app.setUserId(util.getUserId());
        app.setUserAvatar(util.getUserAvatar());
        app.setUserName(util.getUserName());
        app.setAccess_token(util.getAccess_token());
        app.setUserPhone(util.getUserPhone());
        app.setAccess_token(util.getAccess_token());
        YWDAPI.SetAccessToken(util.getAccess_token());
        app.db_mkdir();
        app.db_mkdir2();

        //设置缩放密度
        double density = getResources().getDisplayMetrics().density;

        // Buckets the screen density: 3 and above gives 3.0, from 2 up to but not including 3
        // gives 1.5, and anything lower gives 1.0. For example, 2.75 gives 1.5 and 1.5 gives 1.0.
        if (density >= 3)
        {
            app.density = 3.0;
        }
        else if (density >= 2 & density < 3)
        {
            app.density = 1.5;
        }
        else
        {
            app.density = 1.0;
        }

        // Sends the saved updateon value; the response is handled in the "config" branch of
        // OnSuccess.
        YWDAPI.Get("/config")
                .setTag("config")
                .addParam("icon_format", "png")
                .addParam("updateon", util.getUpdateon())
                .setCallback(this)
                .execute();

        String path = Configs.getFiles() + "offlinedata/82.zip";
        File file = new File(path);
        // The offline flag is given to both the application and YWDAPI before the home request is
        // built.
        if (file.exists())
        {
            //说明有离线包
            app.setOffLineDate(true);
            YWDAPI.setOffLineDate(true);
        }
        else
        {
            app.setOffLineDate(false);
            YWDAPI.setOffLineDate(false);
        }

        // On success the "home" branch opens the main screen; on failure onFailure tries "/home1".
        YWDAPI.Get("/home")
                .setTag("home")
                .addParam("updateon", "")
                .setCallback(this)
                .execute();
    }

    /**
     * 从assets文件夹中读取 html_tpl.txt文件 读出数据
     */

    private String getFromAssets(String fileName)
    {
        // Joins lines with no separator, so line breaks in the asset are lost. Any exception
        // returns "", and that empty string is then stored as the template.
        try
        {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
            {
                Result += line;
            }

            return Result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 版本更改删除文件
     */
    public static void RecursionDeleteFile(File file)
    {
        // Deletes depth-first, children before their directory, because File.delete removes only
        // empty directories. A path that does not exist matches neither branch and is left alone.
        if (file.isFile())
        {
            file.delete();
            return;
        }
        if (file.isDirectory())
        {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0)
            {
                file.delete();
                return;
            }

            for (File childFile : childFiles)
            {
                RecursionDeleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * @return String 返回类型 获取手机内置的存储设备路径
     */
    public String getSDPath()
    {
        File sdDir = null;
        // Returns either a path or the localized no_sd_card text, so the result cannot be told
        // apart by type. Here it is only logged.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();
            return sdDir.toString();
        }
        else
        {
            return getString(R.string.no_sd_card);
        }
    }


    /*
         * 返回外置SD路径列表
         */
    public List getExtSDCardPath()
    {
        // Runs the shell "mount" command and keeps the second space-separated field of each line
        // containing "extSdCard", if that field is a directory. For example,
        // "/dev/block/vold/179:1 /storage/extSdCard vfat ..." yields "/storage/extSdCard". Any
        // exception ends the scan and returns what was collected so far.
        List lResult = new ArrayList();
        try
        {
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null)
            {
                if (line.contains("extSdCard"))
                {
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory())
                    {
                        lResult.add(path);
                    }
                }
            }

            isr.close();
        }
        catch (Exception e)
        {
        }
        return lResult;
    }


    private void bottom_meun()
    {
        //把对应的图标写入sd卡

        Log.i("JSONArray", "图片开始写入sd卡");

        // For each category, and then each type, decodes six icons after removing the
        // "data:img/jpg;base64," prefix. For example, typeid "7" with map_selected writes DBDIR +
        // "map_selected7.png1". A typeid present in both lists ends with the file from
        // dest_types_all.
        for (int i = 0; i < dest_categorys.size(); i++)
        {
            DensityUtils.string2Image(dest_categorys.get(i).get("map_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "map_unselected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_categorys.get(i).get("map_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "map_selected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_categorys.get(i).get("filterbox_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbox_unselected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_categorys.get(i).get("filterbox_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbox_selected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_categorys.get(i).get("filterbar_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbar_unselected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_categorys.get(i).get("filterbar_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbar_selected" + dest_categorys.get(i).get("typeid").toString() + ".png1");
        }

        for (int i = 0; i < dest_types_all.size(); i++)
        {
            DensityUtils.string2Image(dest_types_all.get(i).get("map_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "map_unselected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_types_all.get(i).get("map_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "map_selected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_types_all.get(i).get("filterbox_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbox_unselected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_types_all.get(i).get("filterbox_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbox_selected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_types_all.get(i).get("filterbar_unselected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbar_unselected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
            DensityUtils.string2Image(dest_types_all.get(i).get("filterbar_selected").toString().replaceAll("data:img/jpg;base64,", ""), DBDIR + "filterbar_selected" + dest_types_all.get(i).get("typeid").toString() + ".png1");
        }

        Log.i("JSONArray", "图片写入sd卡完成");
    }


    private boolean getConfig(String json)
    {
        try
        {

            // Builds summaries shaped like {"dest_types":[{typeid,category,name},...]}. The same
            // array is put again on each pass, so the final object holds every entry; with an
            // empty array the file gets "{}".
            JSONArray dest_type_array = new JSONArray();
            JSONObject type_Array = new JSONObject();

            JSONArray dest_categorys_array = new JSONArray();
            JSONObject categorys_Array = new JSONObject();

            JSONObject data = new JSONObject(json);
            boolean error = data.getBoolean("error");

            String updateon = data.getString("updateon");

            //把updateon存起来

            util.setUpdateon(updateon);

            if (error)
            {
                return false;
            }
            else
            {
                Log.i("JSONArray", "json准备解析");

                // "config" is parsed again from its string form; dest_types, dest_categorys and
                // html_tpl are all read from it.
                JSONObject config = new JSONObject(data.getString("config"));

                Log.i("JSONArray", "json数据开始解析");

                JSONArray jsonArray = new JSONArray(config.getString("dest_types"));
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    HashMap<String, Object> typemap = new HashMap<>();
                    typemap.put("typeid", jsonObject.getString("typeid"));
                    typemap.put("category", jsonObject.getString("category"));
                    typemap.put("name", jsonObject.getString("name"));

                    JSONObject type = new JSONObject();
                    type.put("typeid", jsonObject.getString("typeid"));
                    type.put("category", jsonObject.getString("category"));
                    type.put("name", jsonObject.getString("name"));
                    dest_type_array.put(type);
                    type_Array.put("dest_types", dest_type_array);

                    // A missing icon key throws JSONException and the method returns false, but
                    // the maps added in earlier passes stay in the lists.
                    JSONObject icons = new JSONObject(jsonObject.getString("icons"));
                    typemap.put("map_unselected", icons.getString("map_unselected"));
                    typemap.put("map_selected", icons.getString("map_selected"));
                    typemap.put("filterbox_unselected", icons.getString("filterbox_unselected"));
                    typemap.put("filterbox_selected", icons.getString("filterbox_selected"));
                    typemap.put("filterbar_unselected", icons.getString("filterbar_unselected"));
                    typemap.put("filterbar_selected", icons.getString("filterbar_selected"));
                    dest_types_all.add(typemap);
                }

                JSONArray typeArray = new JSONArray(config.getString("dest_categorys"));
                for (int i = 0; i < typeArray.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject) typeArray.opt(i);
                    HashMap<String, Object> typemap = new HashMap<>();
                    typemap.put("typeid", jsonObject.getString("typeid"));
                    typemap.put("category", jsonObject.getString("category"));
                    typemap.put("name", jsonObject.getString("name"));

                    JSONObject type = new JSONObject();
                    type.put("typeid", jsonObject.getString("typeid"));
                    type.put("category", jsonObject.getString("category"));
                    type.put("name", jsonObject.getString("name"));
                    dest_categorys_array.put(type);
                    categorys_Array.put("dest_categorys", dest_categorys_array);


                    JSONObject icons = new JSONObject(jsonObject.getString("icons"));

                    typemap.put("map_unselected", icons.getString("map_unselected"));
                    typemap.put("map_selected", icons.getString("map_selected"));
                    typemap.put("filterbox_unselected", icons.getString("filterbox_unselected"));
                    typemap.put("filterbox_selected", icons.getString("filterbox_selected"));
                    typemap.put("filterbar_unselected", icons.getString("filterbar_unselected"));
                    typemap.put("filterbar_selected", icons.getString("filterbar_selected"));
                    dest_categorys.add(typemap);
                }

                Log.i("JSONArray", "json数据解析结束");

                // The two summaries hold only id, category and name; config.txt keeps the whole
                // config object. The base64 icons go to separate files in bottom_meun.
                Utils.string2File(type_Array.toString(), DBDIR1);
                Utils.string2File(categorys_Array.toString(), DBDIR2);
                Utils.string2File(config.toString(), Configs.getFiles() + "config/config.txt");

                // html_tpl is read after the three files are written, so if it is missing those
                // files are already saved, the method returns false and bottom_meun is skipped.
                String html_tpl = config.getString("html_tpl");

                Utils.string2File(html_tpl, DBDIR3);

                // Replaces the template that initaction loaded from the saved file or from assets.
                app.setHtml_tpl(html_tpl);

            }

            return true;

        }
        catch (JSONException e)
        {
            // Any JSON problem returns false, so OnSuccess skips writing the icons.
            return false;
        }
    }

    @Override
    public void onFailure(String description, int statusCode, YWDAPI.Request request)
    {
        // A failed "home" request falls back to "/home1" tagged "lochome"; a failed "lochome"
        // request shows the exit dialog. A failed "config" request does nothing.
        if (request.getTag() == "home")
        {
            YWDAPI.Get("/home1")
                    .setTag("lochome")
                    .addParam("destid", "home")
                    .setCallback(this)
                    .execute();
        }
        else if (request.getTag() == "lochome")
        {
            handler.sendMessage(handler.obtainMessage(3));
        }
    }

    @Override
    public void OnSuccess(JsonObject data, YWDAPI.Request request)
    {
        if (request.getTag() == "config")
        {
            // Icons are written only after the config has been parsed successfully, since
            // bottom_meun reads the lists that getConfig fills.
            if (getConfig(data.toString()))
            {
                bottom_meun();
            }
        }
        else if (request.getTag() == "home")
        {
            // A null result from MainContents counts as failure and triggers the same "/home1"
            // fallback as a network error.
            scenic_main_contents = JSONContents.MainContents(data.toString());
            if (scenic_main_contents != null)
            {
                SetContent.setScenic_main_contents(scenic_main_contents);

                //初始化成功 进行更新时间的存储
                String updatedon = data.get("updatedon").getAsString();

                util.setHomeUpdateon(updatedon);

                // Saves the raw home response under the files root after storing its updatedon
                // time.
                String filepath = Configs.getFiles() + "homedest.json";

                Utils.string2File(data.toString(), filepath);

                // finish removes this screen, so going back from the main screen does not return
                // here.
                Intent intent = new Intent(WelcomeActivity.this, Main1Activity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                YWDAPI.Get("/home1")
                        .setTag("lochome")
                        .addParam("destid", "home")
                        .setCallback(this)
                        .execute();
            }
        }
        else if (request.getTag() == "lochome")
        {
            //定位的本地离线包
            scenic_main_contents = JSONContents.MainContents(data.toString());
            if (scenic_main_contents != null)
            {
                SetContent.setScenic_main_contents(scenic_main_contents);
                Intent intent = new Intent(WelcomeActivity.this, Main1Activity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                // The fallback parsed to nothing: only the no-network toast is shown, and the
                // activity stays on the welcome layout.
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there
     * whatever thread sends the message; the toasts and dialog below need that.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Uses the application context, so the toast does not depend on this activity's
                // window.
                case 1:
                    //代表没连网
                    Toast.makeText(WelcomeActivity.this.getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();

                    break;
                case 2:
                    //代表查看json数据错误
                    Toast.makeText(WelcomeActivity.this.getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();

                    break;
                // The positive button closes the activity. The negative button only dismisses the
                // dialog, leaving the welcome layout with no further request pending.
                case 3:
                    //代表没有离线包
                    AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                    builder.setMessage(R.string.sure_to_exit);
                    builder.setTitle(R.string.tips);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            WelcomeActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton(R.string.api_cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults)
    {
        //requestCode即所声明的权限获取码，在requestPermissions时传入
        switch (requestCode)
        {
            // 132 must equal CODE_FOR_WRITE_PERMISSION. A denial asks again immediately, unless
            // the user chose never ask again, in which case the exit dialog is shown.
            case 132:
                //某些权限被允许
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Along with the direct call in onCreate, this is the only path into
                    // initaction.
                    initaction();
                }
                else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // Denied with "never ask again" chosen, so asking again would not show a
                    // prompt; the exit dialog is shown instead.
                    handler.sendMessage(handler.obtainMessage(3));
                }
                else
                {
                    // Covers a denial that can still be asked again, and an empty grantResults
                    // from a cancelled prompt; both ask again at once.
                    ActivityCompat.requestPermissions(WelcomeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_PERMISSION);
                }
                break;
            default:
                break;
        }
    }
}
