/*
 * Sends topic actions and fetches topic data over HTTP. Each call runs on a new background thread
 * and hands the result back to the caller's Handler as a Message. A comment, a like or a picture
 * upload sends the server's reply string, with what 8 (10 for a like). The list fetches and the
 * avatar load all use what 18, so the receiving handler must tell them apart by the type of obj: a
 * String, an ArrayList of SpecialSurfaceItem, or an ImageView. The private bitmap helpers
 * recompress or rescale a picture and save a copy under the external storage directory.
 */
package com.selvelor.view.specialsurface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.selvelor.utils.HttpTools;
import com.selvelor.utils.ImageTools;
import com.selvelor.utils.JSONConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SpecialSurfaceNewdao {
	/**
	 * The map is posted unchanged as the request parameters, and the reply string arrives as
	 * msg.obj under what 8.
	 */
	public static void comment(Handler handler, final Map<String, String> map) {
		new Thread() {
			@Override
			public void run() {
				System.gc();
				String Strdata = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/comment/set/add", map);

				 Message msg = new Message();
				 msg.what = 8;
				 msg.obj = Strdata;
				 handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Same flow as comment, but against the like endpoint and with what 10, so the handler can
	 * tell a like reply from a comment reply.
	 */
	public static void addfavNum(Handler handler, final Map<String, String> map) {
		new Thread() {
			@Override
			public void run() {
				System.gc();
				String Strdata = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/like/set/add", map);

				 Message msg = new Message();
				 msg.what = 10;
				 msg.obj = Strdata;
				 handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Posts to the same endpoint and with the same what 8 as comment, so the handler receives both
	 * replies alike.
	 */
	public static void addbitmap(Handler handler, final Map<String, String> map) {
		new Thread() {
			@Override
			public void run() {
				System.gc();
				String Strdata = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/comment/set/add", map);

				 Message msg = new Message();
				 msg.what = 8;
				 msg.obj = Strdata;
				 handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 *  发图片的方法
	 */
	public static void sendbitmap(Handler handler, final String topicuuid,
			final String imag_uuid,final Bitmap photo) {
		new Thread() {
			@Override
			public void run() {
				System.gc();
				Log.i("SpecialSurfaceNewdao", "发送图片== "+topicuuid+" "+imag_uuid);
				Map<String, String> map = new HashMap<String, String>();
				map.put("topicuuid", topicuuid);
				map.put("imag_uuid", imag_uuid);
			 	// The picture travels as a Base64 text parameter; when photo is null, this value
			 	// is null.
			 	map.put("pic_path", bitmaptostring(photo));
			 	 Log.i("SpecialSurfaceNewdao", "发送图片== "+map.get("pic_path"));
				String Strdata = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/set/add", map);

				Message msg = new Message();
				msg.what = 8;
				msg.obj = Strdata;
				handler.sendMessage(msg);
			}

			// PNG is lossless, so the quality 100 has no effect; Base64.DEFAULT wraps its output
			// in lines, so the encoded string holds line breaks.
			private String bitmaptostring(Bitmap bitmap) {
				String string = null;
				if (bitmap == null) {
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] bytes = baos.toByteArray();
					string = Base64.encodeToString(bytes, Base64.DEFAULT);
				}
				return string;
			}
		}.start();
	}
	
	/**
	 * A null image is logged and returned unchanged. Otherwise it is encoded as JPEG at full
	 * quality and measured in whole kilobytes by integer division. For example, 123,904 bytes
	 * gives 121, which is over 120, so the image is re-encoded at quality 80 and decoded into a
	 * new bitmap. By contrast, 122,879 bytes gives 119, and the original is kept.
	 */
	private static Bitmap comp(Bitmap image) {
			if (image == null) {
				Log.i("comp", "安卓收到图片== ");
			}else {
	     	System.gc();
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);	
			Log.i("comp", "安卓压缩== "+(baos.toByteArray().length/1024));
			if( baos.toByteArray().length/1024>120) {	
				baos.reset();//重置baos即清空baos
				Log.i("comp", "安卓压缩== "+baos.toByteArray().length);
				image.compress(Bitmap.CompressFormat.JPEG, 80, baos);		
				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
				image=BitmapFactory.decodeStream(isBm, null, null);
				ImageTools.savePhotoToSDCard(image, ""+Environment.getExternalStorageDirectory(),
						"超过一百的再次次");
			}else {
				baos.reset();
				ImageTools.savePhotoToSDCard(image, ""+Environment.getExternalStorageDirectory(),
						"再次压缩");
			}
		
			}
			return image;
			
	}
	
	
	/**
	 * 压缩图片的方法
	 */
	private static Bitmap compressImage(Bitmap image) {
		System.gc();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		image.compress(Bitmap.CompressFormat.JPEG, 75 , baos);	
		int options = 100;
		// The quality-75 pass only sets the starting size. While the bytes exceed 100 KB, the loop
		// re-encodes at 100, 90, 80 and so on, stopping at the first pass of 100 KB or less. For
		// example, 75 gives 180 KB, then 100 gives 400 KB, 90 gives 220 KB and 80 gives 95 KB, so
		// the loop stops there.
		while( baos.toByteArray().length/1024>100) {	
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);		
			options -= 10;//每次都减少10
			}
		// The bytes left in baos are decoded, so the returned bitmap is a new object carrying the
		// JPEG loss, and the input bitmap is left as it was.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap	  bitmap=BitmapFactory.decodeStream(isBm, null, null);
		ImageTools.savePhotoToSDCard(bitmap, ""+Environment.getExternalStorageDirectory(),
				"第一次压缩完的回来的");
		return bitmap;
	}
	/**
	 * 获得图片进行缩放显示的方法
	 * @return
	 */
	private static Bitmap get300Bitmap(Bitmap bitmap) {	
		System.gc();
		if (bitmap != null){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// Width and height are scaled separately, so the result is always 300 by 300 and the
		// aspect ratio is not kept; 600 by 400 gives scales of 0.5 and 0.75. A null input skips
		// this and is returned as null.
		int newWidth=300;
		int newHeight=300;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		ImageTools.savePhotoToSDCard(bitmap, ""+Environment.getExternalStorageDirectory(),
				"统一格式");
	}
		return bitmap;
	}

	/**
	 *  取头像的方法
	 */
	public static void setbitmap(Handler handler, final String url,final ImageView im) {
		new Thread() {
			@Override
			public void run() {
				 Bitmap image=HttpTools.getBitmapByHttp(url);
				 // The view is set on the handler's (UI) thread, before the message below.
				 handler.post(new Runnable() {
					@Override
					public void run() {
						im.setImageBitmap(image);
					}
				 });
				// The message carries the ImageView, not the bitmap, under what 18.
				Message msg = new Message();
				msg.what = 18;
				 msg.obj = im;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Requests the first 15 results, from offset 0, for the given user id, and hands back the raw
	 * JSON string under what 18.
	 */
	public static void getnewdata1(Handler handler,final String id) {
		new Thread() {
			@Override
			public void run() {
 
		Map<String, String> map = new HashMap<String  , String >();
		map.put("result_from", String.valueOf(0));
		map.put("result_count", "15");
		map.put("userId", id);    
		String json = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/Topic/To",  map);
		System.out.println(json+">>>>>>>><<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>");

			Message msg = new Message();
			msg.what = 18;
			msg.obj = json;
			handler.sendMessage(msg);
			}
		}.start();
	}

		/**
		 * Same request shape without a user id, against the general list endpoint.
		 */
		public static void getnewdata(Handler handler) {
			new Thread() {
				@Override
				public void run() {
 
			Map<String, String> map = new HashMap<String  , String >();
			map.put("result_from", String.valueOf(0));
			map.put("result_count", "15");
			String json = HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/get/list",  map);
	         
				Message msg = new Message();
				msg.what = 18;
				msg.obj = json;
				handler.sendMessage(msg);
				}
			}.start();
		}

		/**
		 * Asks for 5 entries of one group and parses them on this thread, so obj is a list rather
		 * than a string. When the JSON cannot be parsed, the exception is printed and the empty
		 * list built above is sent instead.
		 */
		public static void getnewsdata(Handler handler,final String groupId) {
			new Thread() {
				@Override
				public void run() {
					ArrayList<SpecialSurfaceItem> temp1 = new ArrayList<SpecialSurfaceItem>();
					Map<String, String> map = new HashMap<String  , String >();
					map.put("groupId", groupId);
					map.put("result_from", String.valueOf(0));
					map.put("result_count", "5");
					temp1.clear();
					try {
						temp1.clear();
						temp1 = JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/get/list",  map)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Message msg = new Message();
					msg.what = 18;
					msg.obj = temp1;
					handler.sendMessage(msg);
				}
			}.start();
		}

}
