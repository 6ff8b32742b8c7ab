/*
 * Appends timestamped text lines to one log file. open() must be called first: it stores the file,
 * builds the instance and opens the writer and date format. These live in static fields, so print,
 * close and deleteFile on any instance act on the most recently opened file.
 */
package com.prirarix.indoorsdk.algorithm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定位日志的类
 */
public class Loggers {
	private static String logPath;
	private static PrintWriter writer;
	private static SimpleDateFormat dateFormat;
	public static Loggers loggers;
	private static File file;
	public Loggers(String logPath) {
		this.logPath = logPath;
		writer = null;
	}

	/**
	 * 打开一个日志
	 *
	 * @param file 日志文件
	 * @throws IOException
	 */
	public static Loggers open(File file) throws IOException {
		Loggers.file = file;
		loggers = new Loggers(file.getAbsolutePath());
		// Append mode keeps what earlier runs wrote to the file.
		writer = new PrintWriter(new FileOutputStream(file, true));
		// Every line starts with the date and time in this pattern; hh is the 12-hour hour field.
		dateFormat = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
		return loggers;
	}
	/**
	 * 关闭一个日志
	 * @throws IOException
	 */
	public void close() throws IOException {
		writer.close();
	}

	/**
	 * 删除日志文件
	 */
	public boolean deleteFile(){
		return file.delete();
	}

	/**
	 * 写入一条日志
	 *
	 * @param message
	 *            日志内容
	 */
	public void print(String message) {
		writer.write(dateFormat.format(new Date()));
		writer.write(message);
		writer.write("\n");

		// Flushing after each entry puts the line in the file right away.
		writer.flush();
	}

	/**
	 * 写入一条日志
	 *
	 * @param clazz
	 *            需要调试运行状态类
	 * @param message
	 *            日志内容
	 */
	public void print(Class clazz, String message) {
		writer.write(dateFormat.format(new Date()));
		writer.write(clazz.getSimpleName() + " ");
		writer.write(message);
		writer.write("\n");

		writer.flush();
	}
}
