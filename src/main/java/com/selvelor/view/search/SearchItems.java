/*
 * Plain holder for one search result's fields, filled elsewhere and read by SearchAdapter.
 */
package com.selvelor.view.search;

/**
 * 搜索结果数据存取
 */
public class SearchItems {
	public String searchId;
	public String searchItem;
	public String searchClickUrl;
	public String searchPrice;
	public String searchItemTitle;
	public String pic_url;
	public String promotion_price;
	public String volume;

}
