/* Stand-in for the Baidu Location Android SDK: the listener of LocationClient's fixes. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	default void onReceivePoi(BDLocation poi) {
	}
}
