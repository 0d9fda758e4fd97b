/*
 * Rows show each map's "friendName" and "key" entries with a check box that mirrors isSelected.
 * Views are reused through ViewHolder.
 */
package com.selvelor.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telretra.mytmz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone contacts with a check box each; isSelected holds the check state by row.
 */
public class PhonefriendAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every instance, and each new adapter replaces it.
	 */
	public static Map<Integer, Boolean> isSelected;
	private List<HashMap<String, String>> list;
	private Context context;

	/**
	 * count must be at least the list's size, because getView unboxes the entry at each shown
	 * position.
	 */
	public PhonefriendAdapter(List<HashMap<String, String>> list, int count, Context context) {
		this.list = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < count; i++) {
			isSelected.put(i, false);
		}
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_friends_add_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.number = (TextView) convertView.findViewById(R.id.text2);
			holder.selected = (CheckBox) convertView.findViewById(R.id.list_select);
			// The row takes the clicks; Phonefriend toggles the box from onItemClick.
			holder.selected.setClickable(false);
			holder.selected.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).get("friendName"));
		holder.number.setText(list.get(position).get("key"));
		// Setting it on every bind keeps a reused row from showing a previous row's state.
		holder.selected.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		TextView name;
		TextView number;
		CheckBox selected;
	}
}
