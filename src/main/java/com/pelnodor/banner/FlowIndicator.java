package com.pelnodor.banner;

import com.pelnodor.bannerview.ViewFlow;

/**
 * define Indicator method
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * set  ViewFlow to attach
	 * 
	 * @param view the ViewFlow
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * call by ViewFlow start scroll
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
