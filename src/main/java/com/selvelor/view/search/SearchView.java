/*
 * Image cell for one search category: clicking it opens the Search activity with the item's
 * searchId, and LoadImage shows a placeholder and then fetches the item's picture. On a background
 * thread, the picture is read from the SD card when SDCardTools reports it present and is
 * otherwise downloaded by HttpTools. The result is then applied on the UI thread. Callers must
 * call setItem and setWH before LoadImage, and the context must be an Activity.
 */
package com.selvelor.view.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telretra.mytmz.R;
import com.selvelor.beans.SearchNewItem;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;

public class SearchView extends ImageView implements View.OnClickListener{
	private SearchNewItem item;
	private Context context;
	private Handler viewHandler;
	private int width,height;
	private Bitmap bitmap;

	public Handler getViewHandler() {
		return viewHandler;
	}
	
	public void setItem(SearchNewItem item) {
		this.item = item;
	}

	public void setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
	}

	public SearchView(Context context) {
		super(context);
		this.context = context;
		Init();
	}

	public SearchView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		this.context = c;
		Init();
	}

	public SearchView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		Init();
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(context, Search.class);	//跳到结果页
		intent.putExtra("searchId", item.searchId);
		context.startActivity(intent);

	}

	private void Init() {
		// 设置OnClickListener接口
		this.setOnClickListener(this);
	}
	
	public SearchNewItem getSearchNewItem(){
		return item;
	}
	
	public void setWH(int w,int h){
		this.width=w;
		this.height=h;
	}
	
	public void LoadImage(){
		if(getSearchNewItem()==null){
			return;
		}
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Layout params already attached by a parent are kept unchanged; in that case
				// width and height only limit the image through the max size settings.
				ViewGroup.LayoutParams lp = getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(width, height);
				}
				setLayoutParams(lp);
				setPadding(2,0,2,2);
				setMaxWidth(width);
				setMaxHeight(height);
				setAdjustViewBounds(true);//设置ImageView根据图片大小而改变
				setImageResource(R.drawable.product_border);
				Log.i("MineInfo", "默认图片");
			}
		});
		// When called on the UI thread, runOnUiThread runs the placeholder setup at once, so the
		// placeholder is in place before the background load starts.
		new LoadImageThread().start();
	}
	
	class LoadImageThread extends Thread{
		@Override
		public void run() {
			if(item==null){
				return;
			}
			
			String url = item.url;
			final String fileName = StringTools.getFileName(url);
			Log.i("SearchList", "width == " + width);
			if (SDCardTools.isImageExits(fileName)) {
				bitmap = SDCardTools.getImageFromSDcardWithWidth(fileName, 0);
			} else {
				bitmap = HttpTools.getBitmapByHttpWithWidth(url, 0);
			}
			Log.i("MineInfo", "图片下载完成");

			((Activity)context).runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							// If loading fails, the placeholder stays in place.
							if (bitmap != null)
								setImageBitmap(bitmap);
						}
					});
		}
	}
}
