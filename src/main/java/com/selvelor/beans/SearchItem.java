package com.selvelor.beans;

import android.widget.TableRow;

import java.util.List;

/**
 * A titled group of search entries; rows holds the entries laid out as table rows.
 */
public class SearchItem {
	public String searchTitle;
	public List<TableRow> rows;
	public List<SearchNewItem> itemList;
}
