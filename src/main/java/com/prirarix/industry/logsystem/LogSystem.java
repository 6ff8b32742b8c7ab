package com.prirarix.industry.logsystem;

/**
 * Log switches shared by the log system.
 */
public class LogSystem {
	/** When true, LogFile.debug also writes to the log file. */
	public static boolean mBdebugModel = false;
}
