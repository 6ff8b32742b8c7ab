package com.prirarix.indoormap.stuff;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符工具类
 * 
 * 
 */
public class StringUtils {

	/**
	 * unicode 转换测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		String str = "\ufffd\ufffd\u00f9\ufffd\ufffd\ufffd\ufffd\ufffd2012abc";
		String val = chinaToUnicode(str);
		System.out.println(str + "  unicode " + val);
		System.out.println(" from unicode " + unicodeToString(val));

	}

	// unicode 到 字符串
	public static String unicodeToString(String str) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(str);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			str = str.replace(matcher.group(1), ch + "");
		}
		return str;
	}

	// 字符串到 unicode
	public static String chinaToUnicode(String str) {
		String result = "";
		// Builds the result by concatenation, so time grows with the square of the length. Escapes
		// use lowercase hex; a char outside the range, such as 'a', is copied unchanged.
		for (int i = 0; i < str.length(); i++) {
			int chrstr = (int) str.charAt(i);
			if (chrstr >= 19968 && chrstr <= 171941) // 汉字范围, 自 U+4E00 起
			{
				result += "\\u" + Integer.toHexString(chrstr);
			} else {
				result += str.charAt(i);
			}
		}
		return result;
	}

}
