/* Stand-in for the location SDK's listener (no registry serves the SDK). */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
