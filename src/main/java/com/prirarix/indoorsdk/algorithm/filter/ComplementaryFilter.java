/*
 * Smooths a stream of 2-D points by blending each new point with the previous output. The blend
 * weight alpha is recomputed from the wall-clock gap between calls, and the filter keeps alpha and
 * the last call time between calls, so one instance should serve one point stream.
 */
package com.prirarix.indoorsdk.algorithm.filter;

import com.prirarix.webservice.gis.entity.PointScale;

public class ComplementaryFilter {
	
	private static String TAG="ComplementaryFilter";
	
	private float alpha = 0.0f;
	private long lastTime = 0;
	
	public ComplementaryFilter() {
		
	}
	
	/**
	 * 互补滤波：按权重 alpha 融合上一次的值和新值，上一次的值为空时直接返回新值
	 * 
	 * @param new_value
	 * @param left_value
	 * @return
	 */
	public PointScale iterateOneTime(PointScale new_value, PointScale left_value) {
		PointScale ps = new PointScale();
		// This runs before the null check, so the clock advances even when there is no previous
		// value. On the very first call alpha is still 0, so the output equals the new point.
		updateAlpha();

		if (left_value == null)
			return new_value;
			
		// With alpha 0.75, a previous x of 10 and a new x of 20 give 10*0.75 + 20*0.25 = 12.5.
		ps.scaleX = left_value.scaleX * alpha + new_value.scaleX* (1-alpha);
		ps.scaleY = left_value.scaleY * alpha + new_value.scaleY* (1-alpha);
		
		return ps;
	}
	
	/**
	 * The first call only records the time and leaves alpha at 0. Every later call ends with alpha
	 * at 0.75, or at 0 when more than 14 seconds have passed, which lets the new point through
	 * unchanged.
	 */
	private void updateAlpha() {
		if (lastTime == 0) {
			 lastTime = System.currentTimeMillis();
			return;
		}
		float t = (System.currentTimeMillis() - lastTime) / 1000.0f;
		lastTime = System.currentTimeMillis();
		if (t < 0.0f){
			alpha = 0.70f;
		}
		if (t < 0.01f && t > -0.01f) {
			alpha = 1.0f;
		}
		alpha = 13 / (t + 13);
		alpha = 0.75f;
		if(t > 14){
			alpha = 0;
		}
	}
	
	
	
	public static void main(String[] args) throws InterruptedException{
		ComplementaryFilter comp = new ComplementaryFilter();
		
		int time = 5;
		while(--time >= 0){
			comp.updateAlpha();
			System.out.println(" " + comp.alpha);
			Thread.sleep(2500);
		}
	}
}
