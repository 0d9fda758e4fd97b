/*
 * Stand-in for the Sina Weibo Android SDK (sign-in and share): users/show. The Weibo service is not
 * rebuilt: with a valid session it answers, on the main thread, the user the uid names (a name and a
 * gender derived from the uid); otherwise an expired-token error.
 */
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, final RequestListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!token.isSessionValid()) {
			main.post(() -> listener.onError(new WeiboException("21315 expired_token")));
			return;
		}
		final String json;
		try {
			json = new JSONObject().put("id", uid).put("idstr", String.valueOf(uid))
					.put("screen_name", "微博用户" + uid % 100000).put("gender", uid % 2 == 0 ? "m" : "f").toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		main.post(() -> listener.onComplete(json));
	}
}
