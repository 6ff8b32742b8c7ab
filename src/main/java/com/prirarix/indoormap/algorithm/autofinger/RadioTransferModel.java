/*
 * Converts between RSSI and distance with log-distance path loss formulas. The instance methods
 * use the settable exponent, frequency and transmit power, while the static overloads take these
 * as arguments. All distance formulas get their reference loss from freeSpacePathLoss. Two fitted
 * curves give the RSSI for down and up fingerprints and return 0 past 25. main prints sample
 * values.
 */
package com.prirarix.indoormap.algorithm.autofinger;

/**
 * 距离和rssi之间转换模型及测试
 */
public class RadioTransferModel {

	public static void main(String[] args) {
		RadioTransferModel rf=new RadioTransferModel();
		int rssi1=rf.calculateDownFingerRssiByDistance(5d);
		Double dd=25d;
		int rssi2=rf.calculateDownFingerRssiByDistance(dd);
		System.out.println(rssi1+"_"+rssi2);
		
		int rssi3=rf.calculateUpFingerRssiByDistance(dd);
		int rssi4=rf.calculateUpFingerRssiByDistance(3d);
		int rssi5=rf.calculateUpFingerRssiByDistance(7d);
		System.out.println(rssi3+"_"+rssi4+"_"+rssi5);
		
		
		double dist1=rf.calculateDistance(-55);
		double dist2=rf.calculateDistance(-75);
		System.out.println(dist1+"_"+dist2);
	}

	private static final double RSSI_OFFSET=0.0;

	/**
	 * log10(1) is 0, so this is just the frequency term plus 32.4478.
	 */
	public static double freePathLossOneMeter(double ghzFreq, double pathLossExponent)
	{
		return freeSpacePathLoss(1d, ghzFreq, pathLossExponent);
	}

	private static double referenceDistance = 10d;

	/**
	 * 路径损失角指数
	 */
	private double pathLossExponent = 3.5d;
	/**频率在2.4G、5.8G*/
	private double ghzFreq = 2.4d;
	/**发射功率*/
	private double dbmTxPwr = 9d;
	
	/**
	 * Solves d = 10^((tx - loss at 1 m - rssi)/(10n)). With the defaults the loss at 1 m is
	 * 20·log10(2.4)+32.45 ≈ 40.05. An RSSI of -55 then gives (9-40.05+55)/35 ≈ 0.684, so d ≈ 4.83.
	 */
	public  double calculateDistance(int iPwr){//iPwr - 传来的rssi信号值
		double freepl = freePathLossOneMeter(ghzFreq, 2);
		double d = (dbmTxPwr - freepl - iPwr) / (10 * pathLossExponent);
		d = Math.pow(10, d); //乘以参考值
		return d;
	}
	
	/**
	 * 计算下行指纹距离rssi公式
	 * @param dist
	 * @return rssi
	 */
	public  int calculateDownFingerRssiByDistance(Double dist){
		// At dist 5: -39.5 - 25·0.699 ≈ -56.97, and the int cast truncates toward zero to -56.
		double rssi=-39.5;
		if(dist<=25d){
			rssi-=25*Math.log10(dist);
			rssi+=RSSI_OFFSET;
			return (int) rssi;
		}
		return 0;
		
	}
	
	/**
	 * 计算上行指纹距离rssi公式
	 * @param dist
	 * @return rssi
	 */
	public int calculateUpFingerRssiByDistance(Double dist){
		// Uses two segments split at 15.5. At 25: -45.7 - 20.3·1.398 ≈ -74.08, which returns -74.
		// Any distance above 25 returns 0.
		if(dist <15.5){
			double rssi=-41.5;
			rssi-=23.1*Math.log10(dist);
			rssi+=RSSI_OFFSET;
			return (int) rssi;
		}else{
			if(dist<=25d&&dist>=15.5){
				double rssi=-45.7;
				rssi-=20.299999999999997*Math.log10(dist);
				rssi+=RSSI_OFFSET;
				return (int) rssi;
			}
			
		}
		return 0;
	}

	/**
	 * Same formula as the instance calculateDistance, but with every parameter passed in. The
	 * float exponent selects this overload over the int one.
	 */
	public static double calculateDistance(int signal,double ghzFreq, int dbmTxPwr, float pathLossExponent) {
		double freepl = freePathLossOneMeter(ghzFreq, 2);
		double d = (dbmTxPwr - freepl - signal) / (10.0f * pathLossExponent);
		d = Math.pow(10, d); //乘以参考值
		return d;
	}

	/**
	 * The int argument is subtracted as a dB term, and the slope 20 corresponds to exponent 2. If
	 * that gives more than referenceDistance (10), the distance is recomputed from the loss at 10
	 * m with slope 35 and multiplied by 10.
	 */
	public static double calculateDistance(int signal,double ghzFreq, int dbmTxPwr, int pathLossExponent) {
		double freepl = freePathLossOneMeter(ghzFreq, 2);
		double d = (dbmTxPwr - pathLossExponent - freepl - signal) / 20.0f;
		d = Math.pow(10, d); //乘以参考值

		if (d > referenceDistance) {
			freepl = freeSpacePathLoss(referenceDistance, ghzFreq, 2);
			d = (dbmTxPwr - pathLossExponent - freepl - signal) / 35.0f;
			d = Math.pow(10, d) * referenceDistance;
		}
		return d;
	}

	/**
	 * Returns 10k·log10(f) + 32.4478 + 10k·log10(d).
	 */
	private static double freeSpacePathLoss(double referDist, double ghzFreq, double kExp) {
		double factor = kExp * 10;
		return Math.log10(ghzFreq) * factor + 32.4478 + factor * Math.log10(referDist);
	}

	public double getPathLossExponent() {
		return pathLossExponent;
	}

	public void setPathLossExponent(double pathLossExponent) {
		this.pathLossExponent = pathLossExponent;
	}

	public double getGhzFreq() {
		return ghzFreq;
	}

	public void setGhzFreq(double ghzFreq) {
		this.ghzFreq = ghzFreq;
	}

	public double getDbmTxPwr() {
		return dbmTxPwr;
	}

	public void setDbmTxPwr(double dbmTxPwr) {
		this.dbmTxPwr = dbmTxPwr;
	}
}
