/*
 * Stand-in for the Baidu Cloud Push Android SDK: PushManager.startWork. No push service is rebuilt:
 * starting only records the API key it was started with.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	/** The API key of the last startWork, null until push was started. */
	public static String apiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}
}
