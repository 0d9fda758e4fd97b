/*
 * A plain holder for one topic in a list, filled field by field through the setters. The fields
 * are package-private, and pic_path, favNum, updatetime, comments and author have no getters, so
 * classes in this package such as SpecialListAdapter read them directly.
 */
package com.selvelor.view.specialsurface;

/**
 * 专题列表的一项; favNum holds the reply's "lists"
 */
public class SpecialSurfaceItem {
	String subjet_id;
	String description;
	String pic_path;
	String favNum;
	String updatetime;
	String comments;
	Author author;

	public String getSubjet_id() {
		return subjet_id;
	}

	public void setSubjet_id(String subjet_id) {
		this.subjet_id = subjet_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}
}
