/*
 * Keeps three objects in static fields so that any page in the process can store and read them.
 * Each getter returns null until its setter has run, and a later set replaces the value for every
 * reader.
 */
package com.quanotec.util;

import com.quanotec.bean.HomeContent;
import com.quanotec.bean.YWDScenic;

/**
 * 页面之间共享的内容: 当前景点、首页内容、"首页"景区
 */
public class SetContent {

	private static YWDScenic scenic_contents;
	private static HomeContent scenic_main_contents;
	private static YWDScenic shouye_scenic_content;

	public static YWDScenic getScenic_contents() {
		return scenic_contents;
	}

	public static void setScenic_contents(YWDScenic contents) {
		scenic_contents = contents;
	}

	public static HomeContent getScenic_main_contents() {
		return scenic_main_contents;
	}

	public static void setScenic_main_contents(HomeContent contents) {
		scenic_main_contents = contents;
	}

	public static YWDScenic getShouye_scenic_content() {
		return shouye_scenic_content;
	}

	public static void setShouye_scenic_content(YWDScenic contents) {
		shouye_scenic_content = contents;
	}
}
