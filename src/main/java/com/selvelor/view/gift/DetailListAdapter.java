/*
 * Adapts a list of comment maps for a ListView, filling the list_view_header layout with the
 * values under the keys "realName", "commentes" and "CommentDate". Rows are reused when the
 * ListView supplies a convertView, and each returned view is also recorded by position in
 * viewMaps.
 */
package com.selvelor.view.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretra.mytmz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailListAdapter extends BaseAdapter {

	/**
	 * Maps each position to the view most recently returned for it; because rows are recycled, the
	 * same view object can sit under several positions.
	 */
	@SuppressLint("UseSparseArrays")private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
	private List<Map<String, String>> comment_datalist = new ArrayList<Map<String, String>>();
	Context context;

	public DetailListAdapter(List<Map<String, String>> comment_datalist,Context context) {
		this.comment_datalist = comment_datalist;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMaps.get(position);
		// Both branches fill the same three TextViews and differ only in whether a new row is
		// inflated; a missing key gives null, so the name line reads "null :".
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_view_header, null);
			//动态添加内容到ListView控件上
			TextView sendingusername = (TextView) convertView.findViewById(R.id.sendingusername);
			TextView sendingHisContent = (TextView) convertView.findViewById(R.id.sendingHisContent);
			TextView sendingHisTime = (TextView) convertView.findViewById(R.id.sendingHis_Time);
			sendingusername.setText(comment_datalist.get(position).get("realName")+" :");
			sendingHisContent.setText(comment_datalist.get(position).get("commentes"));
			sendingHisTime.setText(comment_datalist.get(position).get("CommentDate"));
		}else{
			TextView sendingusername = (TextView) convertView.findViewById(R.id.sendingusername);
			TextView sendingHisContent = (TextView) convertView.findViewById(R.id.sendingHisContent);
			TextView sendingHisTime = (TextView) convertView.findViewById(R.id.sendingHis_Time);
			sendingusername.setText(comment_datalist.get(position).get("realName")+" :");
			sendingHisContent.setText(comment_datalist.get(position).get("commentes"));
			sendingHisTime.setText(comment_datalist.get(position).get("CommentDate"));
		}
		viewMaps.put(position, convertView);
		return convertView;
		}

	@Override
	public int getCount() {
		return comment_datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return comment_datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}
}
