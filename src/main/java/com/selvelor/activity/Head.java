/*
 * Holds a store's name, brief introduction, ID and image URL as strings that start empty, each
 * read and written through plain getters and setters with no checks.
 */
package com.selvelor.activity;

public class Head {
	/**
	 * 门店名称
	 */
	String stroeName = "";
	/**
	 * 简介
	 */
	String briefInfo = "";
	/**
	 * 商家ID
	 */
	String storeId = "";
	/**
	 * 门店图片URL
	 */
	String storeUrl = "";

	public String getStroeName() {
		return stroeName;
	}

	public void setStroeName(String stroeName) {
		this.stroeName = stroeName;
	}

	public String getBriefInfo() {
		return briefInfo;
	}

	public void setBriefInfo(String briefInfo) {
		this.briefInfo = briefInfo;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

}
