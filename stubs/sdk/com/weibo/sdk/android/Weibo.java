/*
 * Stand-in for the Sina Weibo Android SDK (sign-in and share): the entry point Weibo.getInstance/authorize.
 * The sign-in service is not rebuilt: authorize shows no page and hands the listener, on the main thread,
 * the answer of a signed-in user derived from the app key (access_token, expires_in, uid), so the app's own
 * third-party login runs on to the app's server.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
	private static Weibo instance;
	private String appKey;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		long uid = 1000000000L + (appKey.hashCode() & 0x7fffffffL);
		final Bundle values = new Bundle();
		values.putString("access_token", "2.00" + Long.toString(uid, 36) + Integer.toHexString(appKey.hashCode()));
		values.putString("expires_in", "157679999");
		values.putString("uid", String.valueOf(uid));
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
	}
}
