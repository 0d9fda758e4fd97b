/*
 * Shows a list of string maps as image-only rows. Each row inflates special_surface_list_next_item
 * and loads the map's "pic_url" into its ggg ImageView through one SingleImageLoader made in the
 * constructor. Unlike the gift adapter, it leaves the image's size and scale type to the layout.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telretra.mytmz.R;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;

import java.util.List;
import java.util.Map;

public class RelatedPictureListAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private List<Map<String, String>> gifts = null;
	private Context context = null;
	/**
	 * The list is kept by reference, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	public RelatedPictureListAdapter(List<Map<String, String>> gifts, Context context) {
		this.gifts = gifts;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageLoader = new SingleImageLoader(context);
	}

	public int getCount() {
		return gifts.size();
	}

	public Object getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		// The position is the id, so ids are not stable across reordering.
		return position;
	}
	private SingleImageLoader mImageLoader;
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("info", "相关商品图片== " + gifts.get(position).get("pic_url"));
		// A recycled view is reused as is, and its image is requested again for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_surface_list_next_item, null);
		}

		
	
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ggg);
		mImageLoader.DisplayImage(gifts.get(position).get("pic_url"), imageView, false);
		
		return convertView;
	}

}
