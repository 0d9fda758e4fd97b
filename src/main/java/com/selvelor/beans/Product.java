package com.selvelor.beans;

/**
 * One gift of the waterfall, as ProductsDao stores it.
 */
public class Product {
	public String productId;
	public String pic_url;
	public String spic_url;
	public String width;
	public String height;
	public String title;
	public String price;
	public String like;
}
