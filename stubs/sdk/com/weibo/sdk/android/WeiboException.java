/* Stand-in for the Sina Weibo Android SDK (sign-in and share): an error answered by the Weibo API. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
