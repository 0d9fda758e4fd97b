/*
 * Fetches the "look" topic groups on a new thread and posts the reply string to the given handler
 * as what 1. The caller's map, with result_from and result_count, is sent as given.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class LookUtils {

	/** 看看的分组: map holds result_from and result_count; what 1 with the reply */
	public static void getLookGroupJson(final Handler handler, final Map<String, String> map) {
		new Thread() {
			public void run() {
				String s = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/group/get/list", map);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = s;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
