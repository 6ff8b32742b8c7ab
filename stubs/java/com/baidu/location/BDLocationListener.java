// Stand-in for the Baidu location SDK, which no registry here serves (see the class comment).
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (not served).
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
