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
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;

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

	SpecialSurfacelookAdapter(Context context, List<String> list,int w) {
		this.context = context;
		SpecialSurfacelook = list;
		this.w=w;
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
 						// Otherwise the image is downloaded synchronously inside getView.
 						if (SDCardTools.isImageExits(filename)) {
 							bitmap = SDCardTools.getImageFromSDcard640(filename);	
 						}else {							
 							bitmap =HttpTools.getBitmapByHttp(SpecialSurfacelook.get(position)); 	 
 						}
				 		// When no bitmap is obtained, a recycled row keeps its previous image and
				 		// layout params.
				 		if (bitmap != null) {
				 		   holder.imageView.setImageBitmap(bitmap);  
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
