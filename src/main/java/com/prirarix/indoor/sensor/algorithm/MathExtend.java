package com.prirarix.indoor.sensor.algorithm;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精
 * 确的浮点数运算，包括加减乘除和舍入。
 *  
 */
public class MathExtend {

	// 默认除法运算精度
	private static final int DEF_DIV_SCALE = 10;
	
	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Converting through Double.toString uses the shortest decimal form, so 0.1 becomes
		// exactly 0.1 rather than the binary expansion new BigDecimal(double) would give.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
	
	/**
	 * String overloads keep the full BigDecimal result; a malformed string throws
	 * NumberFormatException.
	 */
	public static String add(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).toString();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
	
	public static String subtract(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).toString();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	
	public static String multiply(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).toString();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字按ROUND_HALF_EVEN舍入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static double divide(double v1, double v2) {
		// Ten decimal places with ROUND_HALF_EVEN, e.g. 1/3 gives 0.3333333333.
		return divide(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字按ROUND_HALF_EVEN舍入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide(double v1, double v2, int scale) {
		return divide( v1,   v2,  scale, BigDecimal.ROUND_HALF_EVEN );
	}

	/**
	 * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字按roundingMode舍入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @param roundingMode
	 * 			  舍入模式，具体可参看BigDecimal中的常量
	 * @return 两个参数的商
	 */
	public static double divide(double v1, double v2, int scale, int roundingMode ) {
		// A zero divisor makes BigDecimal.divide throw ArithmeticException; only negative scale is
		// checked here.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// NaN or infinite inputs produce strings BigDecimal cannot parse, so they throw
		// NumberFormatException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, roundingMode).doubleValue();
	}
	

	public static String divide(String v1, String v2) {
		return divide(v1, v2, DEF_DIV_SCALE);
	}
	
	public static String divide(String v1, String v2, int scale) {
		return divide(v1, v2, scale, BigDecimal.ROUND_HALF_EVEN );
	}
	
	public static String divide(String v1, String v2, int scale, int roundingMode) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.divide(b2, scale, roundingMode).toString();
	}

	/**
	 * 提供精确的小数位舍入处理（ROUND_HALF_EVEN）。
	 * 
	 * @param v
	 *            需要舍入的数字
	 * @param scale
	 *            小数点后保留几位
	 * @return 舍入后的结果
	 */
	public static double round(double v, int scale) {
		return round( v,   scale, BigDecimal.ROUND_HALF_EVEN );		
	}
	
	/**
	 * 提供自定义舍入方式的小数位舍入处理。
	 * 
	 * @param v
	 *            需要舍入的数字
	 * @param scale
	 *            小数点后保留几位
	 * @param roundingMode
	 * 			  舍入模式，具体可以参考BigDecimal中的常量
	 * @return 舍入后的结果
	 */
	public static double round(double v, int scale, int roundingMode ) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		// ROUND_HALF_EVEN sends ties to the even digit, e.g. round(2.345, 2) gives 2.34 while
		// round(2.355, 2) gives 2.36.
		return b.setScale(scale, roundingMode).doubleValue();
	}
	
	public static String round( String v, int scale) {
		return round( v, scale, BigDecimal.ROUND_HALF_EVEN );		
	}

	/**
	 * 按数量级缩放后舍入：值大于10^i时先除以10^i，保留scale-i位小数后再乘回；
	 * 否则直接保留scale位小数。
	 */
	public static String round2(String v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(v);
		
		BigDecimal compare ;
		
		// Tries the largest power of ten first, so the first power strictly below the value
		// decides the shift; values at most 10 fall through to plain scale rounding.
		for (int i = scale; i > 0; i--) {
			
			compare = new BigDecimal(Math.pow(10,i));

			// The value is scaled down by 10^i and rounded to scale-i decimals, then multiplied
			// back. With scale 3, 1234.5678 exceeds 10^3, so 1.2345678 rounds to 1.2 and the
			// result is 1200.0.
			if ( b.compareTo(compare) == 1) {
				b = b.divide(compare);
				// This branch returns the double's string form, so its formatting differs from the
				// setScale result below.
				return String.valueOf( multiply(round(b.doubleValue(), scale-i), compare.doubleValue()));
			}
		}
		return b.setScale(scale, BigDecimal.ROUND_HALF_EVEN).toString();
	}
	
	/**
	 * 提供自定义舍入方式的小数位舍入处理。
	 * 
	 * @param v
	 *            需要舍入的数字
	 * @param scale
	 *            小数点后保留几位
	 * @param roundingMode
	 * 			  舍入模式，具体可以参考BigDecimal中的常量
	 * @return 舍入后的结果
	 */
	public static String round(String v, int scale, int roundingMode ) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(v);
		return b.setScale(scale, roundingMode).toString();
	}
	
	public static void main(String[] args) {

	}
}
