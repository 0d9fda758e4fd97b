/* Stand-in for the Sina Weibo Android SDK (sign-in and share): the error of the sign-in page. */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	public WeiboDialogError(String message) {
		super(message);
	}
}
