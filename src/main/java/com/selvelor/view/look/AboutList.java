/*
 * Holds one related gift's picture URL and price as text, each with a getter and a setter.
 */
package com.selvelor.view.look;

/**
 * A related gift: picture and price.
 */
public class AboutList {
	String pic_url;
	String price;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
