/*
 * Static helpers that send requests to a remote app server through HttpTools, each on a newly
 * started thread so the caller is never held up. Values go out as string key/value maps, and a
 * reply, where one is used, goes back to the caller's Handler as a Message whose what code tells
 * the kinds apart. The class keeps no state, and calls may run in any order. Since each call has
 * its own thread, replies can arrive in a different order from the calls. getHotNoHandler is the
 * one helper that runs on the calling thread.
 */
package com.selvelor.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GiftUtils {
	/**
	 * Sends only the device model and posts the reply string to the handler with what 1.
	 * sendMessage hands it to the handler's own thread, so the handler may update the UI.
	 */
	public static void FirstSet(final Handler handler,final String model){
		new Thread(){  
	            public void run() {  
	              Map<String, String> params = new HashMap<String, String>();  
	              params.put("Unit_type", model);  
	              String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/Install/statistics", params);  
	              Message msg= new Message();
	              msg.what=1;
	              msg.obj = s;
	              handler.sendMessage(msg);
	            }  
	          }.start();  
	}
	/**
	 * Reports the device model, a fixed "android" platform and, if known, the user id. The reply
	 * is thrown away, so the caller never learns the outcome.
	 */
	public static void StartSet(final String model,final String userId){
		new Thread(){  
            public void run() {  
              Map<String, String> params = new HashMap<String, String>();
              params.put("Unit_type", model);
              params.put("platform", "android");
              // A null or empty id leaves out the userId key entirely rather than sending an empty
              // value.
              if(userId!=null&&!userId.equals("")){
            	  params.put("userId", userId);
              }
              HttpTools.getStringByHttpClient("http://server.example:8080/app/online/analytics", params);  
            }  
          }.start();  
	}
	/**
	 * Uses the same endpoint as FirstSet but also sends platform and optional userId, and it posts
	 * no reply.
	 */
	public static void Setup(final String model,final String userId){
		new Thread(){  
	        public void run() {  
	          Map<String, String> installp = new HashMap<String, String>();  
	          installp.put("Unit_type", model);
	          installp.put("platform", "android");
	          if(userId!=null&&!userId.equals("")){
	        	  installp.put("userId", userId);
	          }
	          HttpTools.getStringByHttpClient("http://server.example:8080/app/Install/statistics", installp); 
	        }  
	      }.start();  
	}
	/**
	 * Sends only the item id; the userID argument is taken but never put in the request. The reply
	 * is only logged.
	 */
	public static void Sell(final String ItemId,final String userID){
	
	      new Thread(){  
	        public void run() {  
	        	Log.i("DetailActivity", "itemid = "+ItemId);
	          Map<String, String> buyp = new HashMap<String, String>();  
	          buyp.put("Item_ID", ItemId); 
	          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/purchase", buyp);
	          Log.i("DetailActivity", "s ====  "+s);
	        }  
	      }.start();  
	}

	
	/**
	 * 获取最新礼物的json字符串
	 * @param type
	 */
	public static void getLastString(final Handler hander,final int from,final int count,final int type){
	      // Ints become strings through concatenation, e.g. from 20, count 10, type 3 send "20",
	      // "10" and "3".
	      new Thread(){  
	        public void run() {  
	          // 获取最新的礼物数据
	          Map<String, String> lastpara = new HashMap<String, String>();  
	          lastpara.put("result_from", from+""); 
	          lastpara.put("result_count", count+"");  
	          lastpara.put("type", type+"");  
	          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/lastest", lastpara);  
	          Message msg= new Message();
	          // Every gift-list helper replies with what 2, so if two run at once the handler gets
	          // both under the same code, in whichever order they finish.
	          msg.what=2;
	          msg.obj = s;
	          hander.sendMessage(msg);
	        }  
	      }.start();
		
	}
	
	/**
	 * 获取最热门的礼物信息
	 * @param from
	 * @param count
	 * @param type
	 */
	public static void getPPString(final Handler hander,final int from,final int count,final int type){
	 
	      // Same parameter set as getLastString, but sent to the popular-gifts endpoint.
	      new Thread(){  
		        public void run() {  
		          Map<String, String> hotpara = new HashMap<String, String>();  
		          hotpara.put("result_from","" + from); 
		          hotpara.put("result_count","" + count);  
		          hotpara.put("type","" + type);  
		          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/popular", hotpara);  
		          Message msg= new Message();
		          msg.what=2;
		          msg.obj = s;
		          hander.sendMessage(msg);
		        }  
		      }.start();
		
	}
	
	/**
	 * 获取最流行的礼物信息
	 * @param from
	 * @param count
	 * @param type
	 */
	public static void getHotString(final Handler hander,final int from,final int count,final int type){
		 
	      // Uses the hot-gifts endpoint with the same paging parameters, from as the offset and
	      // count as the number of results.
	      new Thread(){  
		        public void run() {  
		          // 最热礼物
		        	Log.i("changestyle", "去服务器取数据");
		          Map<String, String> hotpara = new HashMap<String, String>();  
		          hotpara.put("result_from", "" + from); 
		          hotpara.put("result_count", "" + count);  
		          hotpara.put("type", "" + type);  
		          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/hot", hotpara);  
		          Message msg= new Message();
		          msg.what=2;
		          msg.obj = s;
		          hander.sendMessage(msg);
		        }  
		      }.start();
		
	}
	
	/**
	 * Sends exactly the same request as getHotString; it differs only in the value it logs.
	 */
	public static void getGiftLogString(final Handler hander,final int from,final int count,final int type){
		 
	      new Thread(){  
		        public void run() {  
		          // 最热礼物
		        	Log.i("changestyle", "type == "+type);
		          Map<String, String> hotpara = new HashMap<String, String>();  
		          hotpara.put("result_from", "" + from); 
		          hotpara.put("result_count", "" + count);  
		          hotpara.put("type", "" + type);  
		          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/hot", hotpara);  
		          Message msg= new Message();
		          msg.what=2;
		          msg.obj = s;
		          hander.sendMessage(msg);
		        }  
		      }.start();
		
	}
	
	/**
	 * Sends the same request as getLastString, logging the type first.
	 */
	public static void getGiftLastString(final Handler hander,final int from,final int count,final int type){
		 
	      new Thread(){  
		        public void run() {  
		        	Log.i("changestyle", "type == "+type);
		          Map<String, String> hotpara = new HashMap<String, String>();  
		          hotpara.put("result_from", "" + from); 
		          hotpara.put("result_count", "" + count);  
		          hotpara.put("type", "" + type);  
		          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/lastest", hotpara);  
		          Message msg= new Message();
		          msg.what=2;
		          msg.obj = s;
		          hander.sendMessage(msg);
		        }  
		      }.start();
		
	}
	
	/**
	 * Sends the same request as getPPString, logging the type first.
	 */
	public static void getGiftPopString(final Handler hander,final int from,final int count,final int type){
		 
	      new Thread(){  
		        public void run() {  
		        	Log.i("changestyle", "type == "+type);
		          Map<String, String> hotpara = new HashMap<String, String>();  
		          hotpara.put("result_from", "" + from); 
		          hotpara.put("result_count", "" + count);  
		          hotpara.put("type", "" + type);  
		          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/popular", hotpara);  
		          Message msg= new Message();
		          msg.what=2;
		          msg.obj = s;
		          hander.sendMessage(msg);
		        }  
		      }.start();
		
	}
	
	
	/**
	 * Runs the hot-gifts request on the calling thread and returns the reply string, so the caller
	 * waits until HttpTools returns.
	 */
	public static String getHotNoHandler(final int from,final int count,final int type){
        // 最热礼物
          Map<String, String> hotpara = new HashMap<String, String>();  
          hotpara.put("result_from", "" + from); 
          hotpara.put("result_count", "" + count);  
          hotpara.put("type", "" + type);  
          String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/hot", hotpara);
          return s;
		
	}
	
	/**
	 * Passes the caller's map straight through as the request parameters. The map is read later on
	 * the worker thread, so the caller should not change it after this call.
	 */
	public static void collect(final Handler handler,final Map<String, String> params){
		 new Thread(){  
	            public void run() {  
	            
	              // Same endpoint as add_far; the two differ only in the reply code, 1 here and 7
	              // there.
	              String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/favorite/set/add", params);
	              Message msg= new Message();
		          msg.what=1;
		          msg.obj = s;
		          handler.sendMessage(msg);
	            }  
	          }.start();  
	}
	
	/**
	 * 从网络获取bitmap
	 * @param handler
	 * @param url
	 * @param proWidth
	 */
	 public static void getbitmap(final Handler handler,final String url,final int proWidth){
		 // Fetches the image through HttpTools with proWidth passed along, and posts the resulting
		 // Bitmap, not a string, with what 8.
		 new Thread(){  
	            public void run() {  
	            
	              Bitmap bitmap = HttpTools.getBitmapByHttpWithOption(url,proWidth);
	              
	              Message msg= new Message();
		          msg.what=8;
		          msg.obj = bitmap;
		          handler.sendMessage(msg);
		        }
	          }.start();
	 }
	 
	 /**
	  * 添加喜欢
	  * @param handler
	  * @param params
	  */
	 public static void add_far(final Handler handler,final Map<String, String> params){
		 // Posts the favourite reply with what 7 so a handler that also receives other replies can
		 // tell this one apart.
		 new Thread(){
			 public void run(){
				 String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/favorite/set/add", params);
				 Message msg = new Message();
				 msg.what=7;
				 msg.obj=s;
				 handler.sendMessage(msg);
			 }
		 }.start();
	 }
	 
	 /**
	  * 添加评论
	  * @param handler
	  * @param params
	  */
	 public static void add_comment(final Handler handler,final Map<String, String> params){
		 // Sends the caller's comment parameters and posts the reply with what 6.
		 new Thread(){
			 public void run(){
				 String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/comment/set/add", params);
				 Message msg = new Message();
				 msg.what=6;
				 msg.obj=s;
				 handler.sendMessage(msg);
			 }
		 }.start();
	 }
	 
	 /**
	  * 添加分享
	  * @param handler
	  * @param params
	  */
	 public static void add_shall(final Handler handler,final Map<String, String> params){
		 // Sends the caller's share parameters and posts the reply with what 5.
		 new Thread(){
			 public void run(){
				 String s = HttpTools.getStringByHttpClient("http://server.example:8080/app/share/set/add", params);
				 Message msg = new Message();
				 msg.what=5;
				 msg.obj=s;
				 handler.sendMessage(msg);
			 }
		 }.start();
	 }
}
