/*
 * Finds storage paths. One is a fixed folder under external storage, created on demand. The others
 * are mounted directories whose mount entry mentions extSdCard, found by running the mount
 * command.
 */
package com.quanotec.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Configs {
	public static final String Files = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tyg/";
	public static String getFiles(){
		File file = new File(Files);
		if(!file.exists()){
			// The mkdirs result is only logged. The path is returned whether or not the folder
			// exists.
			if(file.mkdirs()){
				Log.e("files", "havefile");
			}else{
				Log.e("files", "nofile");
			}
		}
		return Files;
	}
	
	public static List getExtSDCardPath() {
		List lResult = new ArrayList();

		try {
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;

			while ((line = br.readLine()) != null) {

				if (line.contains("extSdCard")) {
					// The second space-separated field is the mount point. For example,
					// "/dev/block/x /mnt/extSdCard vfat rw" yields "/mnt/extSdCard".
					String[] arr = line.split(" ");
					String path = arr[1];

					File file = new File(path);

					if (file.isDirectory()) {
						lResult.add(path);
					}
				}
			}
			isr.close();
		} catch (Exception e) {
		}
		return lResult;
	}
}
