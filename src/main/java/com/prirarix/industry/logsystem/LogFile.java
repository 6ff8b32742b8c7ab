/*
 * Mirrors each message to Android's Log and appends a timestamped line to one text file. initilize
 * must run first: it picks the log directory, writes a start banner and the app's version info,
 * and fixes the file name. Every level method passes through saveLogInfo, which formats a line and
 * hands it to writeFile; writeFile creates the directory, appends, and moves the file to a ".old"
 * copy past the size limit. All state sits in static fields, so the singleton instance itself
 * carries none.
 */
package com.prirarix.industry.logsystem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the application's log messages to a log file.
 */
public class LogFile {
    // Log Info
    private static String TAG = "LogFile";

    /**
     * Directory path ending in a separator, set by initilize; it stays empty until then.
     */
    private static String msLogfilePath = "";
    private static String msFileName = "";
    
    private static String mPackageName = "";
    // Log Time
    private static DateFormat msFileTimeFormat = null;
    private static DateFormat msLogTimeFormat = null;

    private static final String OLD = ".old";
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes, compared against the file length after each append.
     */
    private static final int MAX_FILE_LENGH = 1024 * 1024 * 20;

    private static LogFile minstance = null;

    private LogFile() {

    }

    /**
     * Creates the instance on first call and returns it afterwards; since every field is static,
     * the instance shares state with the static methods.
     */
    public static LogFile getinstance() {
        if (null == minstance) {
            minstance = new LogFile();
        }
        return minstance;
    }

    /**
     * Initializes the log directory and file, and records the start of the application.
     * @param ctx
     * @param fileName
     * @param packageName
     */
    public void initilize(Context ctx, String fileName, String packageName) {
    	mPackageName = packageName;
        String logFilePath = null;

        // Directory order is external storage under a folder named for the package when it is
        // mounted, else the app's files directory, else the system data directory (also used when
        // ctx is null).
        if (ctx != null) {
            // Use external storage when it is mounted
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                logFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + ctx.getPackageName() + File.separator;
            } else {
                File file = ctx.getFilesDir();
                if (file != null) {
                    logFilePath = file.getAbsolutePath();
                } else {
                    logFilePath = Environment.getDataDirectory().getAbsolutePath();
                }
            }
        } else {
            logFilePath = Environment.getDataDirectory().getAbsolutePath();
        }

        // The files directory and data directory paths lack a trailing separator, so one is added
        // here before "log" is appended as a subdirectory.
        if (!logFilePath.endsWith(File.separator)) {
            logFilePath += File.separator;
        }

        msLogfilePath = logFilePath + "log" + File.separator;
        Log.d(TAG, "LogFile: msLogfilePath=" + msLogfilePath);
        msFileName = fileName;
        msFileTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        msLogTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, "LogFile: msLogfilePath=" + msLogfilePath);
        // Opens each run with the package name and a banner, so separate launches can be told
        // apart in the shared file.
        writeFile(msLogfilePath, getFileName(), packageName + "\n\n\n=================================start application now=================================\n");
        
        // Runs after msLogfilePath is set, because recordPackageInfo writes to that path.
        recordPackageInfo(ctx);
    }
    
    /**
     * Collects the version name and version code of the application.
     * 
     * @param context
     * @return
     */
    private static Map<String, String> collectPackageInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is written as the text "null" rather than leaving the key
                // out.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "collectPackageInfo: NameNotFoundException");
        } catch (NullPointerException nullPointExc) {
            Log.e(TAG, "collectPackageInfo: NullPointerException");
        }
        // On lookup failure the map is empty, and recordPackageInfo then appends an empty string.
        return infos;

    }

    /**
     * Writes the package info to the log file.
     */
    private static void recordPackageInfo(Context context) {
        Map<String, String> infos = collectPackageInfo(context);

        StringBuffer sb = new StringBuffer();
        try {
            // HashMap gives no fixed order, so versionName and versionCode may appear in either
            // order.
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
        } catch (Exception e) {
            Log.e(TAG, "recordPackageInfo: collect package info fails!");
        }
        writeFile(msLogfilePath, getFileName(), sb.toString());
    }
    
    /**
     * Returns the log file name.
     * 
     * @return string the log file name
     */
    private static String getFileName() {
        if (null == msFileTimeFormat) {
            msFileTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        // A null or empty name falls back to "LogFile", giving "LogFile.log".
        if (null == msFileName || "".equals(msFileName)) {
            msFileName = "LogFile";
        }

        return msFileName + ".log";
    }

    /**
     * Appends the input to the file; a file larger than the limit is moved to a ".old" file.
     * 
     * @param path
     * @param filename
     * @param input
     */
    public static void writeFile(String path, String filename, String input) {
        try {
            File filepath = new File(path);
            if (!filepath.exists()) {
                boolean mkDirsRet = filepath.mkdirs();
                if (!mkDirsRet) {
                    Log.e(TAG, "writeFile: create directory failed, path=" + path);
                    return;
                }
            }
            // Plain concatenation, so path must already end with a separator, as msLogfilePath
            // does.
            File filebef = new File(path + filename);
            if (!filebef.exists()) {
                filebef.createNewFile();
            }
            // Opened in append mode so earlier entries are kept.
            FileOutputStream fos = new FileOutputStream(filebef, true);

            fos.write(input.getBytes());
            fos.close();
            // Rotation happens after the write, so the line that crosses the limit lands in the
            // old file; for example a file reaching 20,971,530 bytes is renamed to
            // "LogFile.log.old", replacing any earlier one, and the next write starts a fresh
            // "LogFile.log". Only one old generation is kept.
            if (filebef.length() > MAX_FILE_LENGH) {
                File fileaft = new File(path + filename + OLD);
                if (fileaft.exists()) {
                    fileaft.delete();
                }
                filebef.renameTo(fileaft);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "writeFile: SecurityException on write file=" + path + filename, e);
        } catch (Exception e) {
            Log.e(TAG, "writeFile: Exception on write file=" + path + filename, e);
        }
    }

    
    /**
     * Synchronized on the class, so lines from concurrent level calls are formatted and appended
     * one at a time.
     */
    private static synchronized void saveLogInfo(String level, String tag, String info) {
        if (null == msLogTimeFormat) {
            msLogTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date date = new Date();
        // Line layout is time, level, package name, tag and message, separated by single spaces.
        String logMses = msLogTimeFormat.format(date) + " " + level + " "+mPackageName+" "+tag + " " + info + "\n";

        writeFile(msLogfilePath, getFileName(), logMses);
    }

    /**
     * verbose
     * 
     * @param tag
     * @param info
     */
    public static void verbose(String tag, String info) {
        Log.v(tag, TAG + ".verbose: " + info);
        saveLogInfo("VERBOSE", tag, info);
    }

    /**
     * Send a debug message
     * 
     * @param tag
     * @param info
     *            The information that you want to record.
     */
    public static void debug(String tag, String info) {
        Log.d(tag, TAG + ".debug: " + info);
        // Logcat always gets the message, but the file only gets it while LogSystem.mBdebugModel
        // is true.
        if (LogSystem.mBdebugModel) {
            saveLogInfo("DEBUG", tag, info);
        }
    }

    /**
     * Send an informational message.
     * 
     * @param tag
     * @param info
     *            The information that you want to record.
     */
    public static void info(String tag, String info) {
        Log.i(tag, TAG + ".info: " + info);
        saveLogInfo("INFO", tag, info);
    }

    /**
     * Send a warning
     * 
     * @param tag
     * @param info
     *            The warning that you want to record.
     */
    public static void warn(String tag, String info) {
        Log.w(tag, TAG + ".warn: " + info);
        saveLogInfo("WARN", tag, info);
    }

    /**
     * Send an Error message
     * 
     * @param tag
     * @param info
     *            The error that you want to record.
     */
    public static void error(String tag, String info) {
        Log.e(tag, TAG + ".error: " + info);
        saveLogInfo("ERROR", tag, info);
    }

    /**
     * Send an exception message
     * 
     * @param tag
     * 
     * @param methodName
     * 
     * @param e
     * 
     */

	public static void exception(String tag, String methodName, Throwable e) {
		// Logcat gets only the tag and method name; the stack trace goes to the file and standard
		// error.
		Log.e(tag, TAG + ".exception" + methodName);
		StringBuffer sb = new StringBuffer();
		// If initilize has not run, this installs a time-only pattern, and saveLogInfo then keeps
		// using it because it only replaces a null format.
		if (null == msLogTimeFormat) {
			msLogTimeFormat = new SimpleDateFormat("HH:mm:ss");
		}
		Date date = new Date();
		// This header carries its own time, and saveLogInfo adds another time prefix in front of
		// the whole block.
		String logMses = msLogTimeFormat.format(date) + " " + tag + "."
				+ methodName + "\n";
		sb.append(logMses);
		sb.append("========================" + "exception info"
				+ "========================\n");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Throwable cause = e.getCause();
		// Each cause's trace is printed again as a separate block after the full trace of e.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		// Also prints the trace to standard error.
		e.printStackTrace();
		saveLogInfo("EXCEPTION", tag, sb.toString());
	}

}
