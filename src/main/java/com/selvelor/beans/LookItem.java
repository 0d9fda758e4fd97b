package com.selvelor.beans;

/**
 * One topic group of the "look" list.
 */
public class LookItem {
	public String groupId;
	public String name;
	public String imageUrl;
}
