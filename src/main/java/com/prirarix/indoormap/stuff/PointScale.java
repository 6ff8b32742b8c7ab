/*
 * Holds a position as scale factors plus area sizes, so each real coordinate is the scale times
 * the area, along with a timestamp and a floor number.
 */
package com.prirarix.indoormap.stuff;

public class PointScale {
	public float scaleX;
	public float scaleY;
	private float areaX;
	private float areaY;
	public long time;
	public int floor;
	public PointScale(float scaleX, float scaleY, long time, float areaX,
			float areaY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.time = time;
		this.areaX = areaX;
		this.areaY = areaY;
	}
	public PointScale(float scaleX, float scaleY,  float areaX,
			float areaY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		
		this.areaX = areaX;
		this.areaY = areaY;
	}
	public PointScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	public PointScale(){
		scaleX=0f;
		scaleY=0f;
		time=0;
		areaX=0f;
		areaY=0f;
	}

	/**
	 * Example: scaleX 0.5 with areaX 40 gives 20. After the two-argument constructor, areaX is 0,
	 * so the result stays 0 until setAreaX is called.
	 */
	public  float getRealX() {

		return scaleX * areaX;
	}

	public  float getRealY() {

		return scaleY * areaY;
	}
	public void setAreaX(float x){
		areaX=x;
	}
	public void setAreaY(float y){
		areaY=y;
	}

	@Override
	public String toString() {
		return "PointScale [scaleX=" + scaleX + ", scaleY=" + scaleY
				+ ", floor=" + floor + ", time=" + time + "]";
	}
	/**
	 * Compares only scaleX and scaleY with ==, ignoring area, time and floor; a NaN coordinate
	 * makes a point unequal even to itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null)
			return false;
	    if(getClass()!=obj.getClass())
	    	return false;
        PointScale p=(PointScale) obj;
		return (p.scaleX==scaleX&&p.scaleY==scaleY);
	}
	
}
