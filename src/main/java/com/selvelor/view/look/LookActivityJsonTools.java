/*
 * Fetches the gifts related to a topic over HTTP and turns the JSON reply into AboutList objects
 * holding a picture URL and a price.
 */
package com.selvelor.view.look;

import com.selvelor.utils.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookActivityJsonTools 
{

	public  static String getJsonString(String topicId) {
		Map<String,String> map = new HashMap<String,String>();
		 map.put("topicId", topicId);
		 // The host comes from the look.related.host system property and falls back to the address
		 // shown when the property is unset.
		 String urlpath = "http://" + System.getProperty("look.related.host", "203.0.113.10") + ":8080/Techsun/topic/related/gift/get/list";
		 return HttpTools.getStringByHttpClient(urlpath, map);
	
		
	}


	public static List<AboutList> getList(String jsonString) {
		 List<AboutList> list=new ArrayList<AboutList>();
		 // On any JSON error the items parsed so far are returned, possibly none, so callers get a
		 // list rather than an exception.
		 try {
			JSONObject jo = new JSONObject(jsonString);
			JSONArray ja = jo.getJSONArray("item");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo1 = ja.getJSONObject(i);
				AboutList al = new AboutList();
				al.setPic_url(jo1.getString("pic_url"));
				// JSON keys are case-sensitive, so the reply must use "Price" exactly as written
				// here next to "pic_url".
				al.setPrice(jo1.getString("Price"));
				list.add(al);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return list;
	}
}
