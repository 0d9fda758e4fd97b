package com.selvelor.beans;

/**
 * One search entry (a class or keyword) with its id and picture.
 */
public class SearchNewItem {
	public String newTitle;
	public String searchId;
	public String url;
}
