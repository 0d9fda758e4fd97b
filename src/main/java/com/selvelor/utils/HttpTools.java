/*
 * Static helpers that fetch data over HTTP and turn it into streams, strings, byte arrays or
 * Bitmaps. The image methods open an HttpURLConnection and, only on status 200, copy the body into
 * a file under SDCardTools.getImagePath() in the low or higert folder, named by
 * StringTools.getFileName of the URL, and then decode that file, so the cache file is always
 * written before the Bitmap is built. Form posts go getStringByHttpClient to getISbyHttpClient to
 * changeIStoString, and getISbyHttpClient stores the response length in the shared static maxLen,
 * read back through getMaxlen. Caught exceptions are printed and become null or empty results
 * rather than being rethrown.
 */
package com.selvelor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class HttpTools {
	private static final String TAG = "HttpTools";
	
	
	
	
	
	/**
	 * 此方法应用于将url 路径 传换为一个 InputStream
	 * @param url_path
	 * @return
	 */
	public static InputStream getISByHttp(String url_path){
		InputStream is = null;
		try {
			URL url = new URL(url_path);
			HttpURLConnection  connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			// getResponseCode sends the request and blocks until the status line arrives; the 5
			// second limit applies only to connecting.
			int responseCode = connection.getResponseCode();
			Log.i("info", "链接 ==== "+responseCode);
			// On 200 the caller receives the open body stream and must close it, and the
			// connection stays open for it; any other status disconnects and returns null.
			if (200 == responseCode) {
				 is = connection.getInputStream();
			} else {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	
	
	/**
	 * 获得低分辨率的 Bitmap 并且保存至 图片目录下的 low 文件夹
	 * @param url_path
	 * @return
	 */
	public static Bitmap getBitmaplowByHttp(String url_path){

		Bitmap  bitmap = null;
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(url_path);
			if (url != null) {
				httpURLConnection = (HttpURLConnection) url.openConnection();
				int resultCode = httpURLConnection.getResponseCode();
				if (resultCode == 200) {
					is = httpURLConnection.getInputStream();
					// The file name comes from the URL, so fetching the same URL again overwrites
					// the same cache file; the repeated slashes in the joined path are collapsed
					// by File.
					File file = new File(SDCardTools.getImagePath()+File.separator+"///low",StringTools.getFileName(url_path));
					File f1 = file.getParentFile();
					if (!f1.exists()) {
						f1.mkdirs(); //创建多级目录
					}
					// Opening the stream truncates any file already at this path.
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[40960];
					int len = 0;
					// Copies the body in 40 KB chunks until read returns -1.
					while((len = is.read(buffer)) != -1){
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();  
					// Decodes the saved file at full size; bytes that are not a decodable image
					// give a null Bitmap, but the file stays on disk.
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Runs after success and failure alike, closing the body stream and then
			// disconnecting.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 此方法应用于将 url 传换 Bitmap  
	 * 如果成功下载 图片  会在 图片目录下 建立 higert 文件夹 并把 下载下来的 图片放到里面 
	 * @param url_path
	 * @return
	 */
	public static Bitmap getBitmapByHttp(String url_path){

		// Same download as getBitmaplowByHttp but into "higert". The cached file is then rewritten
		// as JPEG at quality 70, so after return the file holds the re-encoded image, not the
		// downloaded bytes; a file that doesn't decode is kept as downloaded.
		Bitmap  bitmap = null;
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(url_path);
			if (url != null) {
				 httpURLConnection = (HttpURLConnection) url.openConnection();
				 int resultCode = httpURLConnection.getResponseCode();
				 if (resultCode == 200) {
					is = httpURLConnection.getInputStream();
					//将下载的图片保存到本地以便二次调用 节省流量
					File file = new File(SDCardTools.getImagePath()+File.separator+"///higert",StringTools.getFileName(url_path));
					File f1 = file.getParentFile();
					if (!f1.exists()) {
						f1.mkdirs(); //创建多级目录
					}
					// createNewFile only creates the file when absent; the FileOutputStream below
					// truncates it either way.
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[40960];
					int len = 0;
					while((len = is.read(buffer)) != -1){
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
					final BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPurgeable = true;
					// A preferred config only; the decoder picks another one when it cannot
					// produce this one.
					opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
					opts.inSampleSize = 1;
					opts.inInputShareable = true;
					// The file is reopened and this input stream closed before the same file is
					// overwritten below.
					InputStream ins = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(ins, null, opts);
					ins.close();
					//对此图片进行重新的设置压缩比
					if (bitmap != null) {
						// Opening the same file for output truncates it, so the JPEG bytes replace
						// the downloaded ones.
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.flush();
						out.close();
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 此方法应用于将 url 传 Bitmap并 对 宽进行压缩大小为proWidth
	 * 如果成功下载 图片  会在 图片目录下 建立 higert 文件夹 并把 下载下来的 图片放到里面 
	 * @param url_path
	 * @return
	 */
	public static Bitmap getBitmapByHttpWithOption(String url_path,int proWidth){

		Bitmap  bitmap = null;
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(url_path);
			if (url != null) {
				httpURLConnection = (HttpURLConnection) url.openConnection();
				int resultCode = httpURLConnection.getResponseCode();
				if (resultCode == 200) {
					is = httpURLConnection.getInputStream();

					File file = new File(SDCardTools.getImagePath()+File.separator+"///higert",StringTools.getFileName(url_path));
					File f1 = file.getParentFile();
					if (!f1.exists()) {
						f1.mkdirs(); //创建多级目录
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[40960];
					int len = 0;
					while((len = is.read(buffer)) != -1){
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
					BitmapFactory.Options o = new BitmapFactory.Options();
					//这个isjustdecodebounds很重要
					o.inJustDecodeBounds = true;

					// With inJustDecodeBounds set, decodeFile returns null and only fills outWidth
					// and outHeight, so no pixels are allocated for the full image.
					BitmapFactory.decodeFile(file.getPath(),o);

					//图片实际的大小
					int width_tmp = o.outWidth;
					int height_tmp = o.outHeight;
					//创建一个新的size
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					if(proWidth != 0){//传入预设的最终大小，不为0时生效
						//预设最终图片大小使用 宽度 ， 高度 按照宽度等比例 缩放
						int newWidth = proWidth;
						// Height follows the aspect ratio; multiplying before dividing keeps
						// integer precision. Example: a 1200x800 image with proWidth 300 gives
						// 300*800/1200 = 200.
						int newHeight = (proWidth * height_tmp/width_tmp);
						//开始对将要转换的bitmap进行大小取样，最终sdk决定取样大小
						o2.inSampleSize=calculateInSampleSize(o, newWidth, newHeight );
						Log.i("Height", "height_tmp = " + height_tmp);
						Log.i("Height", "width_tmp = " + width_tmp);
						Log.i("Height", "newWidth = " + newWidth);
						Log.i("Height", "newHeight = " + newHeight);
						Log.i("Height", "o2.inSampleSize = "+o2.inSampleSize);
					}else{
						o2.inSampleSize=1;//不缩放
					}

					// The real decode uses o2, which has only inSampleSize set; the decoder rounds
					// the factor down to a power of two, so the result can still be wider than
					// proWidth.
					bitmap = BitmapFactory.decodeFile(file.getPath(),o2);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 此方法应用于将 url 传 Bitmap并 对 宽进行压缩大小为proWidth
	 * @param url_path
	 * @return
	 */
	public static Bitmap getBitmapByHttpWithWidth(String url_path,int proWidth){

		Bitmap  bitmap = null;
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(url_path);
			if (url != null) {
				httpURLConnection = (HttpURLConnection) url.openConnection();
				int resultCode = httpURLConnection.getResponseCode();
				if (resultCode == 200) {
					is = httpURLConnection.getInputStream();

					// Shares the higert cache path with getBitmapByHttpWithOption and
					// getBitmapByHttp, so calls on the same URL overwrite one another's file.
					File file = new File(SDCardTools.getImagePath()+File.separator+"///higert",StringTools.getFileName(url_path));
					File f1 = file.getParentFile();
					if (!f1.exists()) {
						f1.mkdirs(); //创建多级目录
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[40960];
					int len = 0;
					while((len = is.read(buffer)) != -1){
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
					BitmapFactory.Options o = new BitmapFactory.Options();
					//这个isjustdecodebounds很重要
					o.inJustDecodeBounds = true;
					// Bounds-only pass: fills o.outWidth and o.outHeight without building a
					// Bitmap.
					BitmapFactory.decodeFile(file.getPath(),o);
					//图片实际的大小
					int width_tmp = o.outWidth;
					int height_tmp = o.outHeight;
					Log.i("SearchList", "width_tmp == "+width_tmp);
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					if(proWidth != 0){//传入预设的最终大小，不为0时生效
						//预设最终图片大小使用 宽度 ， 高度 按照宽度等比例 缩放 
						int newWidth = proWidth;
						// Same integer aspect-ratio calculation as in getBitmapByHttpWithOption.
						int newHeight = (proWidth * height_tmp/width_tmp);
						//开始对将要转换的bitmap进行大小取样，最终sdk决定取样大小
						o2.inSampleSize=calculateInSampleSize(o, newWidth, newHeight );
						Log.i("Height", "height_tmp = " + height_tmp);
						Log.i("Height", "width_tmp = " + width_tmp);
						Log.i("Height", "newWidth = " + newWidth);
						Log.i("Height", "newHeight = " + newHeight);
						Log.i("Height", "o2.inSampleSize = "+o2.inSampleSize);
					}else{
						o2.inSampleSize=1;//不缩放
					}
					// Decodes the cached file, shrunk by the sample factor chosen above.
					bitmap = BitmapFactory.decodeFile(file.getPath(),o2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return bitmap;
	}



	/**
	 * 执行缩放
	 * @param *options
	 * @param *reqWidth
	 * @param *reqHeight
	 * @return int
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) { 
		// Raw height and width of image 
		final int height = options.outHeight; 
		// Finds the smallest whole factor, not limited to powers of two, that brings width to at
		// most reqWidth, then raises it further while height still exceeds reqHeight. Example:
		// 1200x800 with 300x200: the width loop tries 2 (600), 3 (400), 4 (300) and stops at 4;
		// height 800/4 = 200 is not above 200, so 4 is returned.
		final int width = options.outWidth; 
		int inSampleSize = 1; 
		//缩放比计算方法
		if( width / inSampleSize > reqWidth ){
			for(inSampleSize =inSampleSize+1 ; width / inSampleSize > reqWidth;){
				inSampleSize++;
			}
		} 
		// The height loop starts one above the width factor and is entered only when that factor
		// leaves height too large.
		if(height / inSampleSize > reqHeight){ 
			for(inSampleSize =inSampleSize + 1;height / inSampleSize > reqHeight;){
				inSampleSize++;
			}
		} 
		return inSampleSize; 
	}


	/**
	 * 此方法应用于对服务器 提交带数据的 请求
	 * @param url_path
	 * @param params
	 * @return
	 */
	public static String getStringByHttpClient(String url_path,Map<String, String> params){
		Log.i("SearchIn", "getStringSearchId == "+(params != null ? params.get("Search_id") : null));
		String result = "";
		// When the post fails or the status is not 200 the stream is null, and changeIStoString
		// turns that into an empty result.
		result = changeIStoString(getISbyHttpClient(url_path, params)); //在这里请求数据
		System.out.println("??????????///////////取回的json数据"+result);
		return result;
	}
	//得到流的长度
	private static long maxLen;
	/**
	 * Holds the Content-Length of the latest getISbyHttpClient response: 0 with no entity,
	 * negative when the server gave no length. It is one static shared by all callers and threads,
	 * so it shows whichever call finished last.
	 */
	public static long getMaxlen(){
		return maxLen;
	}

	/**
	 * 此方法应用于对服务器 提交带数据的 请求
	 * @param url_path
	 * @param params
	 * @return
	 */
	public static InputStream getISbyHttpClient(String url_path,Map<String, String> params){
		Log.i("SearchIn", "params.searchId == "+(params != null ? params.get("Search_id") : null));
		InputStream is = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>(); //存放NameValuePair对象的列表
		// Null or empty params send an empty form body.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> map : params.entrySet()) {
				NameValuePair basicNameValuePair = new BasicNameValuePair(map.getKey(), map.getValue());
				list.add(basicNameValuePair);
			}
		}

		try {
			// Each key and value is percent-encoded as a UTF-8 form field.
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(list, "UTF-8");

			HttpPost httpPost = new HttpPost(url_path); //指定请求资源的URI对象
			httpPost.setEntity(urlEncodedFormEntity);//设定请求HTTP实体
			DefaultHttpClient httpClient = new DefaultHttpClient();//HttpCilent接口的缺省实现，内部维持着一个HttpClientConnection连接池
			//连接超时
			ConnManagerParams.setTimeout(httpPost.getParams(), 5000);
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 5000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// maxLen is updated for every response, including non-200 ones.
			maxLen = httpResponse.getEntity() == null ? 0 : httpResponse.getEntity().getContentLength();
			int httpCode = httpResponse.getStatusLine().getStatusCode();
			Log.i("info", "链接 ==== "+httpCode);
			// Only status 200 hands back the body stream, which the caller must read and close;
			// other statuses and the caught exceptions return null.
			if (httpCode == 200) {
				is = httpResponse.getEntity().getContent();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 字节流 转 二进制图片 的 byte[]
	 * @param imageResource
	 * @return
	 */
	public static byte[] changeImagetoByteArray(InputStream imageResource){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[10240];
		int len = 0 ;
		byte[] data = null;
		try{
			// Reads imageResource to the end and closes it, so the caller cannot reuse it; on
			// IOException the partial data is dropped and null is returned.
			while((len = imageResource.read(buffer)) != -1){
				os.write(buffer, 0, len);
			}
			imageResource.close();
			os.flush();
			data = os.toByteArray();
		}catch(IOException e){
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * 抽取服务器  请求返回的数据 （Http输入流）转换 成 以字符串格式返回 
	 * @param in
	 * @return
	 */
	public static String changeIStoString(InputStream in){
		String result = "";
		// A null stream, such as from a failed getISbyHttpClient, yields an empty result.
		if (in != null) {
			Log.i("info", "流不是==== 空");
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024*10];
			int len = 0 ;
			try {
				while((len = in.read(buffer)) != -1){
					os.write(buffer, 0, len);
				}
				in.close();
				// Bytes are decoded with the platform default charset, which is UTF-8 on Android.
				result = new String(os.toByteArray());
				Log.i("ineefo", "主题详情据到了== "+result.toString());

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return result;
	}





	/**
	 * 检测网络
	 */
	public static boolean isNetworkAvailable(Context context) {  
		ConnectivityManager connectivity = (ConnectivityManager) context  
				.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (connectivity == null) {  
			Log.i("NetWorkState", "\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd");  
		} else {  
			// Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing
			// service or a null array gives false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();  
			if (info != null) {  
				for (int i = 0; i < info.length; i++) {  
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
						return true;  
					}  
				}  
			}  
		}  
		return false;  
	} 
}
