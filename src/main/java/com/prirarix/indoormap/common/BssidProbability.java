package com.prirarix.indoormap.common;

import com.prirarix.indoormap.algorithm.BSSID;

/***************
 * 
 * @classname BssidProbability
 * @description save bssid class and probability
 */
public class BssidProbability {

	private BSSID mBSSID;
	private float mProbability;

	/**
	 * construct
	 * 
	 * @param s
	 *            bssid
	 * @param probability
	 */
	public BssidProbability(String s, float probability) {
		// The string is turned into a BSSID once here, so later lookups compare BSSID objects
		// rather than raw text.
		mBSSID = BSSID.getBSSID(s);
		mProbability = probability;
	}

	/**
	 * 
	 * @param bssid
	 * @return probability
	 */
	public float getBssidProbability(BSSID bssid) {
		if (mBSSID.equals(bssid)) {
			return mProbability;
		} else {
			return 0;
		}
	}

	public BSSID getmBSSID() {
		return mBSSID;
	}

	public void setmBSSID(BSSID mBSSID) {
		this.mBSSID = mBSSID;
	}

	public float getmProbability() {
		return mProbability;
	}

	public void setmProbability(float mProbability) {
		this.mProbability = mProbability;
	}

}
