/*
 * Runs a digital filter one sample at a time, using the difference equation above. The constructor
 * stores the b and a coefficient arrays and builds zero-filled input and output histories sized to
 * match. Each getOutPut call appends the new input, adds the weighted recent inputs, subtracts the
 * weighted recent outputs, records the output and drops the oldest entries. The two history lists
 * are the only state carried between calls, so one instance must be fed a single signal in order.
 * main reads one number per line from a text file and prints each filtered value.
 */
package com.prirarix.indoor.sensor.algorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 数字滤波器的实现
 * 滤波器公式：
 * y(n) = b0*x(n) + b1*x(n-1) + b2*x(n-2)+ ... - a1*y(n-1) - a2*y(n-2) ... 
 */
public class LowPassFilter {
	
	/**
	 * b0, b1, ... applied to x(n), x(n-1), ...; its length fixes how many past inputs are kept.
	 */
	Double[] numeratorCoefficients;
	
	/**
	 * a0, a1, ...; index 0 is never read, so a0 is taken as 1, and length-1 past outputs are kept.
	 */
	Double[] denominatorCoefficients;
	
	/**
	 * Oldest input first; between calls it holds exactly numeratorCoefficients.length values.
	 */
	List<Double> inputHistory;
	
	/**
	 * Oldest output first; between calls it holds exactly denominatorCoefficients.length-1 values.
	 */
	List<Double> outputHistory;
	
	/**
	 * 使用滤波器系数构造滤波器
	 * @param denominatorCoefficients a0,a1,a2...系数，a0需归一化为1（计算中不使用a0）
	 * @param numeratorCoefficients b0,b1,b2...系数
	 */
	public LowPassFilter( Double[] denominatorCoefficients, Double[] numeratorCoefficients ) {
		
		if ( numeratorCoefficients.length < 0 
				|| denominatorCoefficients.length < 1 ) {
			// An empty denominator array returns here with every field left null.
			return;
		}
		
		this.denominatorCoefficients = denominatorCoefficients;
		this.numeratorCoefficients = numeratorCoefficients;
		
		// 输入输出的历史数据列表
		Double[] initInputHistory = new Double[numeratorCoefficients.length];
		Arrays.fill(initInputHistory, 0.0);
		// a0 gets no history slot, so the 7-term denominator in main keeps 6 outputs and a single
		// {1.0} keeps none.
		Double[] initOutputHistory = new Double[denominatorCoefficients.length-1];
		Arrays.fill(initOutputHistory, 0.0);
		
		// Copied into LinkedList because Arrays.asList is fixed-size, and these lists grow and
		// shrink on every sample.
		inputHistory = new LinkedList<Double>(Arrays.asList(initInputHistory));
		outputHistory = new LinkedList<Double>(Arrays.asList(initOutputHistory));
		
	}
	
	/**
	 * 接收一个数据，滤波，返回结果
	 * @param input 输入值
	 * @return 输出值
	 */
	public double getOutPut( double input ) {

		double result = Double.valueOf("0");
		// Appended before the sums, so the newest input is last and the list briefly holds one
		// extra value. With 2 b-terms, [0,0] becomes [0,0,x]; i=0 reads index 2 = x(n) and i=1
		// reads index 1 = x(n-1).
		inputHistory.add(input);
		
		// 第一部分，b参数
		for (int i = 0; i < numeratorCoefficients.length; i++ ) {
			result += numeratorCoefficients[i] * inputHistory.get(inputHistory.size() - 1 -i);	
		}
		
		// 第二部分，a参数
		for (int i = 1; i < denominatorCoefficients.length; i++ ) {
			// The output is not yet appended, so size - i is y(n-i). With [y(n-2), y(n-1)], i=1
			// reads index 1 and i=2 reads index 0.
			result -= denominatorCoefficients[i] * outputHistory.get(outputHistory.size() - i);	
		}
		
		outputHistory.add(result);
		
		// Removing the head restores the fixed lengths. An empty output history grows to one entry
		// and is emptied again.
		if ( inputHistory.size() > numeratorCoefficients.length ) {
			inputHistory.remove(0);
		}
		if ( outputHistory.size() > denominatorCoefficients.length-1 ) {
			outputHistory.remove(0);
		}
		
		return result;
	}
	
	/**
	 * 测试，读取文件中的数据做滤波输出到控制台
	 */
	public static void main( String[] args ) {
		
		Double[] numeratorCoefficients = { 7.2892e-8,     1.7231e-6,     3.9799e-6,     1.4281e-6,     5.0068e-8 };
		Double[] denominatorCoefficients = { 1.0, -5.4373,   12.3427,  -14.9707,   10.2319,   -3.7359,    0.5693};
		Double[] numeratorCoefficients2 = { 0.0010664, 0.0021261, 0.0031593, 0.0030598,    
				-1.969e-18, -0.0070587,  -0.016519,  -0.023294,   -0.01998, 
				5.7513e-18,    0.038575,    0.090551,      0.1441,     0.18447,   
				0.19949,     0.18447,      0.1441,    0.090551,    0.038575,   
				5.7513e-18,   -0.01998,  -0.023294,  -0.016519, -0.0070587, 
				-1.969e-18,  0.0030598,  0.0031593,  0.0021261,  0.0010664   };
		Double[] denominatorCoefficients2 = { 1.0 };

		LowPassFilter filter = new LowPassFilter(denominatorCoefficients, numeratorCoefficients);
		
		File filename = new File("D:\\MATLAB7\\work\\sensor\\log2.txt");
		BufferedReader br = null;
		int lineCount = 0;
		
		try {
			System.out.println("以行为单位读取文件内容，一次读一行");
			br = new BufferedReader(new FileReader(filename));
			String line = null;
			while ((line = br.readLine()) != null ) {

				// Each line must hold a single number; Double.valueOf throws
				// NumberFormatException, which the IOException handler does not catch.
				Double doubleValue = Double.valueOf(line);
				lineCount ++;
				double ret = filter.getOutPut(doubleValue);
				System.out.println("line " + lineCount + ": " + doubleValue + " ret=" + ret);
			}
			// 关闭文件,并处理异常  
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
				}
			}
		}
	}

}
