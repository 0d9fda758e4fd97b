/*
 * Runs each account request on a new thread and posts the raw reply string to the caller's
 * Handler. saveAccount posts what 1 and getAccount posts what 2, matching Mymeans's handler cases.
 * The map supplies the request parameters.
 */
package com.selvelor.view.mine;

import android.os.Handler;
import android.os.Message;

import com.selvelor.utils.HttpTools;

import java.util.Map;

public class MymeansDao {

	public static void saveAccount(final Handler handler,final Map<String, String> map) {

		new Thread() {
			public void run() {

				String result = HttpTools.getStringByHttpClient("http://www.app-server.example:8080/app/account/set",
						map);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();

	}
	
	
public static void getAccount(final Handler handler,final Map<String, String> map) {

		
		new Thread() {
			public void run() {

				String result = HttpTools.getStringByHttpClient("http://www.app-server.example:8080/app/account/get",
						map);

				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();

	}



}
