/*
 * Stand-in for the Sina Weibo Android SDK (sign-in and share): the access token. A token is a valid
 * session while it is non-empty and its lifetime (expires_in seconds from its creation) has not run out.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private final String token;
	private final long expiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
