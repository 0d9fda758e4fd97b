package com.selvelor.view.specialsurface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one group's topic list in SpecialSurfaceListviewLeibie.
 */
public class SpecialListleibieAdapter extends BaseAdapter {
	private List<SpecialSurfaceItem> list;
	private Context context;
	private int displayWidth;
	private CustomListView listView;

	public SpecialListleibieAdapter(ArrayList<SpecialSurfaceItem> list, Context context, int displayWidth, CustomListView listView) {
		this.list = list;
		this.context = context;
		this.displayWidth = displayWidth;
		this.listView = listView;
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
