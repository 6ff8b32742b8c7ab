/*
 * Loads netconfig.properties from the classpath, next to this class, once and caches it in a
 * static field, and writes a given Properties set to Offline.properties. getConfigs fills the
 * cache lazily. getPropertis on the singleton only returns what is cached, so it yields null until
 * getConfigs has run.
 */
package com.prirarix.indoormap.tools;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyTools {

	private static Properties properties;

	private static PropertyTools instance = new PropertyTools();

	public Properties getPropertis(){
		return properties;
	}

	public static PropertyTools getInstance() {

		return instance;
	}

	/**
	 * 下载程序时要用的配置文件保存
	 */
	public static boolean generateOfflinePropertis(Properties prop)
			throws IOException {
		// Relative to the working directory, so this only lands beside netconfig.properties when
		// run from the project root.
		FileWriter fw = new FileWriter(
				"src/main/resources/com/prirarix/indoormap/tools/Offline.properties");
		prop.store(fw, "Offline.properties");
		fw.flush();
		fw.close();
		// The file is written even when the set is empty; only the return value reports that case.
		if (prop.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static Properties getConfigs() {
		try {
			if (properties == null) {
				InputStream is = PropertyTools.class
						.getResourceAsStream("netconfig.properties");
				properties = new Properties();
				// If the resource is missing, the load fails and the exception is printed, and the
				// empty Properties stays cached, so later calls do not retry.
				properties.load(is);
				is.close();
			}
		} catch (Exception e) {
		e.printStackTrace();

		}
		return properties;

	}

}
