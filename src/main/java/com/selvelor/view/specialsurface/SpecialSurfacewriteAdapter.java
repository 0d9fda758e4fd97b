/*
 * Adapter that shows a list of WriteBitmap entries as square image tiles, each side a quarter of
 * the width w minus 20 pixels. Rows are recycled through a Holder kept in the view's tag. Every
 * bind sets the tile's bitmap, size, padding and scale type again, so a recycled view carries
 * nothing over from its earlier row.
 */
package com.selvelor.view.specialsurface;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telretra.mytmz.R;

import java.util.List;

public class SpecialSurfacewriteAdapter extends BaseAdapter {
	
	private List<WriteBitmap> SpecialSurfacewrite = null;	 
	private Context context;
	private LayoutInflater inflater ;
	private DisplayMetrics dm;
	
	 
	int w;

	/**
	 * The context is cast to Activity to read the display metrics, so it must be an Activity or
	 * construction fails with a ClassCastException.
	 */
	SpecialSurfacewriteAdapter(Context context, List<WriteBitmap> list,int w) {
		this.context = context;  
		SpecialSurfacewrite = list;

		this.w=w;

		dm = new DisplayMetrics(); 
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
	}

	@Override
	public int getCount() {
		return SpecialSurfacewrite.size();
	}

	@Override
	public Object getItem(int position) {
		return SpecialSurfacewrite.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialSurfacewrite.size();
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_surface_write_g, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.ImageViewtextView1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imageView.setImageBitmap(SpecialSurfacewrite.get(position).getBitmap());
		
		// With w of 1080, each side is (1080 - 20) / 4 = 265 pixels; integer division drops any
		// remainder, and FIT_XY stretches the bitmap to fill that square.
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((w-20)/4,(w-20)/4));
		holder.imageView.setPadding(4, 0, 0, 0);
		holder.imageView.setMaxWidth((w-20)/4);
		holder.imageView.setMaxHeight((w-20)/4);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
				Log.i("json", "json  大小== "+(w-20)/4);
		return convertView;
	}

	class Holder {

		ImageView imageView;

	}

}
