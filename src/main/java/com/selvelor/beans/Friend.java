package com.selvelor.beans;

/**
 * A fan or a followed user. subscription "to" means the signed-in user follows this one.
 */
public class Friend {
	public String friendId;
	public String frinedName;
	public String frinedHeadPicUrl;
	public String friendSign;
	public String fansNumber;
	public String attenNumber;
	public String storeid;
	public String subscription;
	public String findGift;

	public String getFrinedName() {
		return frinedName;
	}

	public String getFrinedHeadPicUrl() {
		return frinedHeadPicUrl;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}
}
