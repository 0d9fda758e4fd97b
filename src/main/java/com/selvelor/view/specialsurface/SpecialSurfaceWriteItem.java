/*
 * Holds one written topic entry as plain fields with getters and setters: subject id, update time,
 * like count, author, description and picture paths.
 */
package com.selvelor.view.specialsurface;

import java.util.ArrayList;
import java.util.List;

/**
 * 写文章属性
 */
public class SpecialSurfaceWriteItem {
	String subjet_id;
	String updatetime;

	public String getSubjet_id() {
		return subjet_id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setSubjet_id(String subjet_id) {
		this.subjet_id = subjet_id;
	}

	public String getFavNum() {
		return favNum;
	}

	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getPic_path() {
		return pic_path;
	}

	public void setPic_path(List<String> pic_path) {
		this.pic_path = pic_path;
	}

	String favNum;
	Author author;
	String description;

	/**
	 * Starts as an empty list, so getPic_path returns a list even when nothing was set;
	 * setPic_path replaces it with whatever list is passed, null included.
	 */
	List<String> pic_path = new ArrayList<String>();

	/**
	 * Sets every field except updatetime, which stays null; being private, it can be called only
	 * from inside this class.
	 */
	private SpecialSurfaceWriteItem(String subjet_id, String favNum,
			Author author, String description, List<String> pic_path) {
		this.subjet_id = subjet_id;
		this.favNum = favNum;
		this.author = author;
		this.description = description;
		this.pic_path = pic_path;
	}

	public SpecialSurfaceWriteItem() {

	}
}
