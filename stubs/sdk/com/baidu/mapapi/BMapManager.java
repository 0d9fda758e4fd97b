/* Stand-in for the Baidu Map Android SDK's BMapManager: only destroy(); no map engine is started. */
package com.baidu.mapapi;

public class BMapManager {
	public void destroy() {
	}
}
