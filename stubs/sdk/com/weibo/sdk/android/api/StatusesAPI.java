/*
 * Stand-in for the Sina Weibo Android SDK (sign-in and share): statuses/upload_url_text. The Weibo
 * service is not rebuilt: each post is kept in STATUSES (so a test can see what was shared) and answered,
 * on the main thread, with the JSON of the new status; an expired session or empty text is an error.
 */
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatusesAPI {
	/** Every status posted so far, oldest first. */
	public static final List<JSONObject> STATUSES = new ArrayList<JSONObject>();
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void uploadUrlText(String status, String url, String lat, String lon, final RequestListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!token.isSessionValid() || status == null || status.length() == 0) {
			final String error = token.isSessionValid() ? "20008 content is null" : "21315 expired_token";
			main.post(() -> listener.onError(new WeiboException(error)));
			return;
		}
		final JSONObject s = new JSONObject();
		synchronized (STATUSES) {
			long id = 3000000000000000L + STATUSES.size() + 1;
			try {
				s.put("created_at", new Date().toString()).put("id", id).put("idstr", String.valueOf(id))
						.put("text", status).put("original_pic", url).put("lat", lat).put("long", lon);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			STATUSES.add(s);
		}
		main.post(() -> listener.onComplete(s.toString()));
	}
}
