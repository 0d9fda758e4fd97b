package com.selvelor.beans;

/**
 * A shared (sort 2) or liked (sort 3) gift.
 */
public class ShareItem {
	public String itemId;
	public String speTitle;
	public String spePicUrl;
	public String url;
	public String populars;
	public int sort;
}
