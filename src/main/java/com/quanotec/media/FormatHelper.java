/*
 * Formats a millisecond duration as zero-padded minutes:seconds and shortens titles to a length
 * limit.
 */
package com.quanotec.media;

public class FormatHelper {
	public static String formatDuration(int duration) {
		int seconds = (duration / 1000) % 60;
		// Minutes are not wrapped into hours, so 3725000 ms gives 62:05.
		int minutes = (duration / 1000) / 60;
		return (minutes >= 10 ? minutes : "0" + minutes) + ":"
				+ (seconds >= 10 ? seconds : "0" + seconds);
	}

	public static String formatTitle(String title, int maxLen) {
		int subStrLen = maxLen;
		if (title.length() < maxLen) {
			subStrLen = title.length();
		}
		String subStr = title.substring(0, subStrLen);
		// The ellipsis is added only when text was cut.
		if (subStrLen < title.length()) {
			subStr += "...";
		}
		return subStr;
	}
}
