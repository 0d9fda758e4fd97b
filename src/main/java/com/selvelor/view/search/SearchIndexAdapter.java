/*
 * Shows SearchItem objects in a ListView, each as a title plus a TableLayout filled with the
 * item's prebuilt TableRows. A fresh view is inflated on every getView call. The map remembers
 * which table last showed each position, so its rows can be detached before they are added again.
 */
package com.selvelor.view.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.SearchItem;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SearchIndexAdapter extends BaseAdapter {
	private List<SearchItem> searchList;
	private Context mContext;
	private LayoutInflater inflater;
	private DisplayMetrics dm;
	private HashMap<Integer, TableLayout> map = new HashMap<Integer, TableLayout>();

	public SearchIndexAdapter(Context c, List<SearchItem> list) {
		searchList = list;
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		dm = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public int getCount() {
		// A null list, as set by setSearchList(null), counts as empty.
		return searchList != null ? searchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSearchList(List<SearchItem> searchList) {
		this.searchList = searchList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = inflater.inflate(R.layout.search_group_listview_item,
				null);
		if (searchList != null && searchList.size() > 0) {
			SearchItem searchItem = searchList.get(position);
			if (searchItem != null) {

				TextView searchTitle = (TextView) myView
						.findViewById(R.id.searchTitle);
				if (searchItem.searchTitle != null) {
					searchTitle.setText(searchItem.searchTitle);
				}

				TableLayout searchTable = (TableLayout) myView
						.findViewById(R.id.searchTable);
				// 先清空该位置上次使用的表格
				if (map.get(position) != null) {
					// A TableRow can have only one parent, and the same row objects are reused on
					// every redraw. They must be taken off the previous table first, or addView
					// would throw.
					map.get(position).removeAllViews();
				}
				List<TableRow> rows = searchItem.rows;
				if (rows != null) {
					Log.i("Init", "加载完成 " + position);
					for (TableRow tableRow : rows) {
						searchTable.addView(tableRow);
					}
				}
				// Recording this table lets the next getView for the same position release its
				// rows.
				map.put(position, searchTable);
			}
		}
		return myView;
	}

	void other() {
	}
}
