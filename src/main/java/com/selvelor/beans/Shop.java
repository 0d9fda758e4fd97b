package com.selvelor.beans;

/**
 * A user's shop. lng and lat stay "" when the reply has no location.
 */
public class Shop {
	public String shopId;
	public String address;
	public String shopUrl;
	public String shopName;
	public String shopStory;
	public String phoneNumber;
	public String lng = "";
	public String lat = "";
}
