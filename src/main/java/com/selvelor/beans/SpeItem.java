package com.selvelor.beans;

/**
 * A topic written by a user (sort 1).
 */
public class SpeItem {
	public String itemId;
	public String speTitle;
	public String findGift;
	public String speAuthor;
	public String spePicUrl;
	public String comments;
	public String lists;
	public String url;
	public int sort;
}
