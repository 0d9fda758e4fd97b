package com.selvelor.view.specialsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telretra.mytmz.R;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.utils.imageUtil.cache.ImageLoader;

import java.util.List;

/**
 * Shows one image per URL in the list. Each image is sized to width w-10, and its height keeps the
 * bitmap's aspect ratio.
 */
public class SpecialSurfacelookAdapter extends BaseAdapter {
	
	private List<String> SpecialSurfacelook = null;	 
	private Context context;
	private LayoutInflater inflater ;
	 
	int w;
	private ImageLoader loader;

	SpecialSurfacelookAdapter(Context context, List<String> list,int w) {
		this.context = context;
		SpecialSurfacelook = list;
		this.w=w;
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return SpecialSurfacelook.size();
	}

	@Override
	public Object getItem(int position) {
		return SpecialSurfacelook.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.gc();
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.specialsurfacegallerycustomitem, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.special_new_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
				   
		String filename = StringTools.getFileName(SpecialSurfacelook.get(position));							
		Bitmap bitmap = null;	 		 
 						// The local copy is looked up by the file name taken from the URL.
 						// Otherwise the loader downloads it on its own thread, keeping a copy on
 						// the SD card, and the rows are bound again once it has arrived.
 						if (SDCardTools.isImageExits(filename)) {
 							bitmap = SDCardTools.getImageFromSDcard640(filename);	
 						}else {							
 							bitmap = loader.DisplayImage(SpecialSurfacelook.get(position), holder.imageView, false, new ImageLoader.ImageCallback() {
 								public void imageLoaded(Bitmap loaded, String url) {
 									if (loaded != null) {
 										notifyDataSetChanged();
 									}
 								}
 							});
 						}
				 		// When no bitmap is obtained, the row shows no image, in the size it had.
				 		holder.imageView.setImageBitmap(bitmap);  
				 		if (bitmap != null) {
				 		   Log.i("json", "json  大小== "+w);
				 		   // Integer math. For example, w=490 with a 640x480 bitmap gives a
				 		   // 480x360 view.
				 		   holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((w-10),(w-10)*bitmap.getHeight()/bitmap.getWidth()));
				 		  holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				 		}
		return convertView;
	}

	class Holder {

		ImageView imageView;

	}

}
