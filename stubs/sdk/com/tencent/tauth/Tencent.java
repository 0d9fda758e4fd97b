/*
 * Stand-in for the Tencent QQ Open SDK (QQ sign-in): Tencent. The QQ service is not rebuilt: login shows
 * no page, makes the session valid and hands the listener, on the main thread, the answer of a signed-in
 * user derived from the app id (openid, access_token, expires_in); requestAsync("user/get_simple_userinfo")
 * answers that user's {ret:0, nickname, figureurl_2, gender} while the session is valid (else an
 * access-token error ret); logout ends the session.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private static final long EXPIRES_IN = 7776000;
	private final String appId;
	private String openId, accessToken;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		openId = hex("openid:" + appId);
		accessToken = hex("token:" + appId + ":" + scope);
		expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
		final JSONObject r = json("ret", 0, "openid", openId, "access_token", accessToken, "expires_in", EXPIRES_IN, "msg", "");
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(r));
		return 0;
	}

	public int reAuth(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public void requestAsync(final String graphPath, Bundle params, String httpMethod, final IRequestListener listener, final Object state) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!"user/get_simple_userinfo".equals(graphPath)) {
			main.post(() -> listener.onUnknowException(new IllegalArgumentException("unsupported graph path " + graphPath), state));
			return;
		}
		final JSONObject r = !isSessionValid() ? json("ret", 100016, "msg", "access token check failed")
				: json("ret", 0, "msg", "", "nickname", "QQ用户" + openId.substring(0, 6),
						"figureurl_2", "http://server.example:8080/app/img/qq" + openId,
						"gender", openId.hashCode() % 2 == 0 ? "男" : "女");
		main.post(() -> listener.onComplete(r, state));
	}

	private static String hex(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
	}

	private static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o;
	}
}
