package com.selvelor.view.specialsurface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the topic list in TalkActivity.
 */
public class SpecialListAdapter extends BaseAdapter {
	private List<SpecialSurfaceItem> list;
	private Context context;
	private int screenWidth;
	private CustomListView listView;

	public SpecialListAdapter(ArrayList<SpecialSurfaceItem> list, Context context, int screenWidth, CustomListView listView) {
		this.list = list;
		this.context = context;
		this.screenWidth = screenWidth;
		this.listView = listView;
	}

	public List<SpecialSurfaceItem> getSpecialListHot() {
		return list;
	}

	public void setSpecialListHot(List<SpecialSurfaceItem> list) {
		this.list = list;
	}

	public void clearList() {
		list.clear();
	}

	public void flush() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		textView.setText(list.get(position).getDescription());
		return textView;
	}
}
