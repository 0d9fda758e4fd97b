/*
 * Binds a list of string maps to product cells. Each row inflates special_surface_item, shows the
 * map's "Price" value after a yuan sign, and loads "pic_url" through one SingleImageLoader made in
 * the constructor. Each image is sized from the screen width passed in.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;

import java.util.List;
import java.util.Map;

public class RelatedGiftListAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private List<Map<String, String>> gifts = null;
	private Context context = null;
	private int screenWidth;
	/**
	 * The list is held by reference, not copied, so changes the caller makes show up after
	 * notifyDataSetChanged. screenWidth is in pixels and only sizes the images.
	 */
	public RelatedGiftListAdapter(List<Map<String, String>> gifts, Context context,int screenWidth) {
		this.gifts = gifts;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageLoader = new SingleImageLoader(context);
		this.screenWidth=screenWidth;
	}

	public int getCount() {
		return gifts.size();
	}

	public Object getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}
	private SingleImageLoader mImageLoader;
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("info", "相关商品图片== " + gifts.get(position).get("pic_url"));
		// A recycled row keeps its old views, and every shown value is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_surface_item, null);
		}

		
		TextView Price = (TextView) convertView.findViewById(R.id.Price);
			Price.setText("¥"+gifts.get(position).get("Price"));
	
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ggg);
		imageView.setTag("dontRound");
		mImageLoader.DisplayImage(gifts.get(position).get("pic_url"), imageView, false);
		// The square side is half the width minus 20 px, so a 720 px screen gives 340 × 340.
		// FIT_XY stretches each picture to fill that square whatever its aspect ratio.
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(screenWidth / 2 - 20, screenWidth / 2 - 20);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}

}
