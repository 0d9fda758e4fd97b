/*
 * Shows one flow item's image, sized from the width and height in its FlowTag. LoadImage sets
 * layout params on the UI thread from that aspect ratio, then starts a thread that reads the image
 * from the SD card cache or downloads it over HTTP, registers it with ImageManager and hands it to
 * GetImageHandler for display. Reload repeats the fetch when the bitmap is missing or recycled,
 * and recycle frees it. A tap opens DetailActivity with the tag's flow id, and long presses are
 * consumed. The Context must be an Activity, since LoadImage calls runOnUiThread on it.
 */
package com.selvelor.view.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvelor.images.ImageManager;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;

public class FlowView extends ImageView implements View.OnClickListener,
		View.OnLongClickListener {

	private FlowTag flowTag;
	private int columnIndex;
	private int rowIndex;
	public Bitmap bitmap;
	private Context context;
	/**
	 * A Handler created without a Looper binds to the thread that builds this view, so
	 * handleMessage runs there.
	 */
	GetImageHandler imageHandler = new GetImageHandler();
	private Handler viewHandler;

	public FlowView(Context context) {
		super(context);
		this.context = context;
		Init();
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Init();
	}

	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	private void Init() {
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
		this.setAdjustViewBounds(true);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

	@Override
	public void onClick(View v) {
		// flowTag must be set before the first tap, or getFlowId throws NullPointerException.
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("productId", this.flowTag.getFlowId());
		context.startActivity(intent);
	}

	class LoadImageThread extends Thread {
		@Override
		public void run() {
			if (flowTag != null) {
				System.out.println("剩余内存"
						            +Runtime.getRuntime().freeMemory());
				try {
					String imageName = StringTools.getFileName(flowTag.getUrl());
					StringTools.getFileName(flowTag.surl);
					// The cache is looked up by the file name taken from the URL; a failed read
					// leaves bitmap null, and that null is still added to ImageManager.
					if (SDCardTools.isImageExits(imageName)) {
							try {
								bitmap = SDCardTools.getImageFromSDcard(imageName);
							} catch (Exception e) {
								bitmap= null;
							}
						ImageManager.imageManager.add(bitmap);
					} else {
						bitmap = HttpTools.getBitmapByHttp(flowTag.getUrl());
						ImageManager.imageManager.add(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("MineInfo", "图片下载完成");
				// Only a non-null bitmap is posted, so a failed load leaves whatever the view
				// showed before.
				if (bitmap != null) {
					Message msg = imageHandler.obtainMessage();
					msg.obj = bitmap;
					imageHandler.sendMessage(msg);
				}
			}
		}
	}
	
	public void LoadImage(){
		if(getFlowTag() != null){
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Missing sizes default to 1; itemWidth 300 with width "600" and height "900"
					// gives 300 * 900 / 600 = 450. A non-numeric size throws
					// NumberFormatException, and width "0" throws ArithmeticException.
					int width = 1;
					int height = 1;
					if(flowTag.width != null && !flowTag.width.equals("")){
						width = Integer.parseInt(flowTag.width);
					}
					if(flowTag.height != null && !flowTag.height.equals("")){
						height = Integer.parseInt(flowTag.height);
					}
					int viewHeight = flowTag.getItemWidth() * height/width;
					android.view.ViewGroup.LayoutParams lp = getLayoutParams();
					// The computed size is used only when the view has no layout params yet;
					// existing params are set back unchanged.
					if(lp == null){
						lp = new ViewGroup.LayoutParams(flowTag.getItemWidth(), viewHeight);
					}
					setLayoutParams(lp);
				}
			});
			new LoadImageThread().start();
		}
	}
	
	public void Reload(){
		// A reload starts when the bitmap has been recycled, or when there is no bitmap but a tag
		// exists.
		if(bitmap != null && bitmap.isRecycled()){
			new ReloadImageThread().start();
		}
		if(bitmap == null && getFlowTag()!= null){
			new ReloadImageThread().start();
		}
	}
	
	class ReloadImageThread extends Thread {
		
		public void run() {
			Log.i("ErrorInfo", "reload flowTag == ");
			if (flowTag != null) {
				try {
					String imageName = StringTools.getFileName(flowTag.getUrl());
					if (SDCardTools.isImageExits(imageName)) {
						// Unlike LoadImageThread, this path does not add the bitmap to
						// ImageManager, and a failed read goes to the outer catch.
						bitmap = SDCardTools.getImageFromSDcard(imageName);
					}else{
						bitmap = HttpTools.getBitmapByHttp(flowTag.getUrl());
					}
					Log.i("info","bitmap === "+bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//图片下载完毕后异步通知UI线程更新
				if (bitmap != null) {
					Message msg = imageHandler.obtainMessage();
					msg.obj = bitmap;
					imageHandler.sendMessage(msg);
				}
			}
        }
	}
	
	public void recycle(){
		// The image is detached first so the view never draws a recycled bitmap.
		this.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			Log.i("recycle", "回收图片");
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	class GetImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// CENTER_CROP is applied each time a bitmap arrives, overriding any scale type set
			// earlier.
			setScaleType(ScaleType.CENTER_CROP);
			setImageBitmap((Bitmap) msg.obj);
		}
	}

	public FlowTag getFlowTag() {
		return flowTag;
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public FlowView setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}
	
	@SuppressWarnings("unused")
	private boolean isWiFi() {
		// Only the type of the active network is compared against TYPE_WIFI.
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI){
			return true;
		}else{
			return false;
		}
	}
	
}
