/*
 * Plain holder. nickname is public and has only a setter, showcase also has only a setter, and the
 * other fields are package-private.
 */
package com.selvelor.view.specialsurface;

/**
 * 作者: the user who wrote a topic or a comment
 */
public class Author {
	String userId;
	public String nickname;
	String photoURL;
	String showcase;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public void setShowcase(String showcase) {
		this.showcase = showcase;
	}
}
