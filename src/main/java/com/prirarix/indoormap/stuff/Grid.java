/*
 * A position point with a floor z, a match distance Eudis and optional RSSI lists. As a hash key
 * it compares only x and y, so two grids at the same x,y on different floors are equal.
 */
package com.prirarix.indoormap.stuff;

import java.util.ArrayList;

/**
 * 网格/位置点：坐标 x,y,z（z 为楼层），Eudis 为与指纹的匹配距离（欧氏/余弦等）。
 * 作为 HashMap 的键按位置比较：equals/hashCode 只看 x 和 y，z 不参与。
 */
public class Grid {
	public float x;
	public float y;
	public float z;
	public int index;
	public double Eudis;
	public ArrayList<Float> mNormInputList;
	public ArrayList<Float> mRSSIList;
	public ArrayList<Float> mNormDBList;

	public Grid() {
	}

	public Grid(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Grid(int index, float x, float y, float z) {
		this(x, y, z);
		this.index = index;
	}

	/**
	 * The doubles are narrowed to float, so coordinates keep only about seven significant digits;
	 * eudis stays a double.
	 */
	public Grid(double x, double y, double z, double eudis) {
		this((float) x, (float) y, (float) z);
		this.Eudis = eudis;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public void setEudis(double eudis) {
		Eudis = eudis;
	}

	public void setNormInputList(ArrayList<Float> normInputList) {
		mNormInputList = normInputList;
	}

	public void setRSSIList(ArrayList<Float> rssiList) {
		mRSSIList = rssiList;
	}

	public void setNormRSSIList(ArrayList<Float> normDBList) {
		mNormDBList = normDBList;
	}

	/**
	 * This check and isNaN look at x and y only; z is ignored.
	 */
	public boolean isInfinite() {
		return Float.isInfinite(x) || Float.isInfinite(y);
	}

	public boolean isNaN() {
		return Float.isNaN(x) || Float.isNaN(y);
	}

	/**
	 * This matches equals because both floatToIntBits and Float.compare treat NaN as equal to NaN
	 * and 0.0 as different from -0.0. The multiply and add wrap on overflow. Changing x or y while
	 * the grid is a hash key leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Grid)) return false;
		Grid other = (Grid) obj;
		return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
	}

	@Override
	public String toString() {
		return "Grid [x=" + x + ", y=" + y + ", z=" + z + ", Eudis=" + Eudis + "]";
	}
}
