/*
 * Maps RSSI readings to weights through a lookup table. The constructor loads a classpath resource
 * into the map, readWeightedRssiMap merges rows from a file on disk, and the getters round a
 * reading and look up its weight. isValid is cleared by the first out-of-range row of either load
 * and is never set back. Once it is cleared, getWeightedRssi returns its input and getWeightsSum
 * returns 1, while rows already stored stay in the map.
 */
package com.prirarix.indoormap.algorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

/** 
 * 信号强度预处理类,读取RSSI对应的权重值
 */
public class AlgPreProcessData
{
	/**
	 * Keys are Float RSSI values; a lookup finds only a key with exactly the same float value.
	 */
	private HashMap<Float, Float> weightedRssiMap = new HashMap<Float, Float>();
	private boolean isValid = true;
	
	public AlgPreProcessData()
	{
		loadWeightLut();
	}

	private void fillDefaultWeights(){
		// Fallback table of 141 entries, every 0.5 from -100 to -30, each weighted 1.0.
		for ( float rssi = -100; rssi <= -30; rssi+=0.5 ) {
			weightedRssiMap.put( Float.valueOf(rssi), 1.0f );
		}
	}
	
	/**
	 * 从lut文件读取入权重值到内存中
	 */
	private void loadWeightLut() {
		BufferedReader rssiWeightReader = null;
		try{
			// Resolved relative to this class's package. A missing resource gives a null stream;
			// the reader constructor then throws, and the catch installs the default table.
			InputStream stream = AlgPreProcessData.class.getResourceAsStream("RSSI_Weight_LUT.txt");

			rssiWeightReader = new BufferedReader(new InputStreamReader(stream, "utf-8")); // 读取文件读取器

			rssiWeightReader.readLine(); // 跳过首行
			String str = rssiWeightReader.readLine();
			while (str != null) {

				// Each row is the RSSI followed by the weight, separated by spaces. A row with
				// fewer than two tokens, or one that fails to parse, throws and also falls back to
				// the defaults.
				StringTokenizer st = new StringTokenizer(str, " ");

				float rssi = Float.parseFloat(st.nextToken().trim()); // 获取RSSI值
				float weight = Float.parseFloat(st.nextToken().trim()); // 获取权重

				// 验证范围的有效性
				if ( rssi >= -100 && rssi <= -30 && weight >=0 && weight <= 1 ) {
					weightedRssiMap.put( rssi, weight );
				}
				else { // 一旦有一个权重值不在范围内，则标记为无效
					// Rows stored so far stay in the map, and the rest of the file is skipped.
					isValid = false;
					break;
				}
				str = rssiWeightReader.readLine();
			}
		}catch (Exception exception) // 文件读取失败
		{
			exception.printStackTrace();
			// Defaults are added on top of any rows read before the failure, replacing those with
			// the same key.
			fillDefaultWeights();
		}
		finally{
			if(rssiWeightReader != null){
				try {
					rssiWeightReader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 从文件中读取权重值
	 * @param lutFile 权重值文件路径
	 */
	public void readWeightedRssiMap(String lutFile) {

		
		// Same row format and range rules as loadWeightLut, added to the existing map. Here a
		// parse error is not caught and there is no default fallback.
		File filePath = new File(lutFile);
		BufferedReader rssiWeightReader = null;
		try {
			rssiWeightReader = new BufferedReader(new FileReader(filePath)); // 读取文件读取器

			rssiWeightReader.readLine(); // 跳过首行

			String str = rssiWeightReader.readLine();
			while (str != null) {

				StringTokenizer st = new StringTokenizer(str, " ");

				float rssi = Float.parseFloat(st.nextToken().trim()); // 获取RSSI值
				float weight = Float.parseFloat(st.nextToken().trim()); // 获取权重

				// 验证范围的有效性
				if ( rssi >= -100 && rssi <= -30 && weight >=0 && weight <= 1 ) {
					weightedRssiMap.put( rssi, weight );
				}
				else { // 一旦有一个权重值不在范围内，则标记为无效
					isValid = false;
					break;
				}
				str = rssiWeightReader.readLine();
			}
			rssiWeightReader.close(); // 关闭读取器
		} 
		catch (IOException e) { // 文件读取失败
			e.printStackTrace();
		}finally{
			if ( rssiWeightReader != null ) {
				try {
					rssiWeightReader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 获取Rssid对应的权重值的总和
	 * @param rssiInput
	 * @return
	 */
	public float getWeightsSum(Float[] rssiInput) {

		// With an invalid table the result is 1 regardless of how many readings are passed.
		if (!isValid) { // 权重值表无效时
			return 1;
		}

		float weight = 0;
		
		for ( int i=0; i<rssiInput.length; i++ ) {
			// A reading with no table entry adds its raw RSSI instead of a weight, and a null
			// element throws.
			weight += getWeightedRssi(rssiInput[i].floatValue());
		}
		
		return weight;
	}
	
	/**
	 * 获取Rssid对应的权重值的总和
	 * @param rssiInput
	 * @return
	 */
	public float getWeightsSum(Integer[] rssiInput) {

		if (!isValid) { // 权重值表无效时
			return 1;
		}

		float weight = 0;
		
		for ( int i=0; i<rssiInput.length; i++ ) {
			// Integer readings are widened to float, so -65 looks up key -65.0.
			weight += getWeightedRssi(rssiInput[i].intValue());
		}
		
		return weight;
	}
	
	/**
	 * 根据rssi值取得权重值
	 * @param rssi rssi值,float型
	 * @return 对应rssi值的权重值float型
	 */
	public float getWeightedRssi(float rssi) {

		if (!isValid) { // 无效,则直接返回输入值本身
			return rssi;
		}

		// 取整后查表
		float roundRssi = (Math.round(rssi) + Math.round(rssi - (float) 0.5)) / 2;

		// The int sum of the two Math.round results is halved with integer division, so the key is
		// always a whole number. For example, -65.3 gives (-65 + -66) / 2 = -65, and -65.7 gives
		// (-66 + -66) / 2 = -66.
		Float finalRssi = weightedRssiMap.get(roundRssi); // 获取对应的权重值

		if (finalRssi != null) { // 未取得权重值时,将返回输入值
			rssi = finalRssi;
		}

		return rssi;
	}

	/**
	 * 返回权重图
	 * @return 导入权重值的 HashMap
	 */
	public HashMap<Float, Float> get_weightedRssiMap() {
		// The live map is returned, so changes made by the caller affect later lookups.
		return weightedRssiMap;
	}
}
