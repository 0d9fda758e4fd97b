/*
 * Binds each row of a topic list from a SpecialSurfaceItem: the picture is loaded square at the
 * width given to the constructor, and five text views take the item's text fields. The list is
 * held by reference and can be emptied or swapped through the accessors, but the list view redraws
 * only after flush calls notifyDataSetChanged.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the topic list in TalkActivity: the picture at the screen's width, the text, the author,
 * the time and the like and comment counts.
 */
public class SpecialListAdapter extends BaseAdapter {
	private List<SpecialSurfaceItem> list;
	private Context context;
	private int screenWidth;
	private SingleImageLoader imageLoader;

	public SpecialListAdapter(ArrayList<SpecialSurfaceItem> list, Context context, int screenWidth, CustomListView listView) {
		this.list = list;
		this.context = context;
		this.screenWidth = screenWidth;
		// One loader serves every row this adapter binds.
		imageLoader = new SingleImageLoader(context);
	}

	public List<SpecialSurfaceItem> getSpecialListHot() {
		return list;
	}

	public void setSpecialListHot(List<SpecialSurfaceItem> list) {
		// Swaps in another list; rows keep showing the old one until flush is called.
		this.list = list;
	}

	public void clearList() {
		// Empties the held list in place, which is also the caller's list; getCount drops to 0
		// only once flush has run.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_surface_list_item, null);
		}
		SpecialSurfaceItem item = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.special_new_image);
		// Sets the picture to screenWidth by screenWidth on every bind, so a recycled row gets the
		// same square size.
		image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
		// Clears the previous item's picture from a recycled row, so it does not show while the
		// new one loads.
		image.setImageBitmap(null);
		image.setTag("dontRound");
		// Each item's author must be set, since the row below reads the author's nickname
		// directly.
		imageLoader.DisplayImageForWidth(item.pic_path, image, screenWidth, false);
		((TextView) convertView.findViewById(R.id.special_new_text)).setText(item.description);
		((TextView) convertView.findViewById(R.id.special_new_zuozhe)).setText(item.author.nickname);
		((TextView) convertView.findViewById(R.id.updatetime)).setText(item.updatetime);
		((TextView) convertView.findViewById(R.id.favNumber)).setText(item.favNum);
		((TextView) convertView.findViewById(R.id.commti)).setText(item.comments);
		return convertView;
	}
}
