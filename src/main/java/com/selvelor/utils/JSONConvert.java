/*
 * Turns a server JSON response into SpecialSurfaceItem objects: jsonArray parses the text and
 * takes the array under the "item" key, then convertJsonArrayToItemList maps each element through
 * convertWeibosJsonToItem, which builds the nested Author. jsonArray prints parse errors and
 * returns null, which the list method turns into an empty list; a missing field in any element
 * throws JSONException and drops the whole list.
 */
package com.selvelor.utils;

import android.util.Log;

import com.selvelor.view.specialsurface.Author;
import com.selvelor.view.specialsurface.SpecialSurfaceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConvert {

	public static ArrayList<SpecialSurfaceItem> convertJsonArrayToItemList(JSONArray jsonArray) throws JSONException{
		ArrayList<SpecialSurfaceItem> list = new ArrayList<SpecialSurfaceItem>();
		if (jsonArray != null) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				list.add(convertWeibosJsonToItem(jsonArray.getJSONObject(i)));
			}
		}
		return list;
	}
	
	public static JSONArray jsonArray(String jsonString){
		Log.i("info", "解析啊解析== "+jsonString);
		JSONObject jsonObject = null;
		JSONArray moviesArray = null;
		try {   
			jsonObject = new JSONObject(jsonString);
			Log.i("info", "解析啊解析== "+jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject != null) {
				// getString gives the value as text whether it is a nested array or a string
				// holding JSON, and the text is parsed again here.
				moviesArray = new JSONArray(jsonObject.getString("item"));
				Log.i("info", "moviesArray== "+moviesArray.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return moviesArray;
	}

	public static SpecialSurfaceItem convertWeibosJsonToItem(JSONObject json) throws JSONException{
		SpecialSurfaceItem weibos = new SpecialSurfaceItem();
				weibos.setSubjet_id(json.getString("subjet_id"));
				weibos.setDescription(json.getString("description"));
				weibos.setPic_path(json.getString("pic_path"));
				// The favourites count is read from the "lists" key.
				weibos.setFavNum(json.getString("lists"));
				weibos.setUpdatetime(json.getString("updatetime"));
				weibos.setComments(json.getString("comments"));
				// author goes through its string form, so it may be an embedded object or a JSON
				// string.
				weibos.setAuthor(convertWeiboUserJsonToItem(new JSONObject(json
						.getString("author"))));
		return weibos;
	}
	
	public static Author convertWeiboUserJsonToItem(JSONObject json)
			throws JSONException {
		Author weiboUser = new Author();
		weiboUser.setUserId(json.getString("userId"));
		weiboUser.setNickname(json.getString("nickname"));
		// Tries "photourl" first and falls back to "photoURL"; when neither exists, the
		// JSONException from the second lookup propagates.
		try {
			weiboUser.setPhotoURL(json.getString("photourl"));
		} catch (Exception e) {
			weiboUser.setPhotoURL(json.getString("photoURL"));
		}
		
		return weiboUser;
	}
	
	
}
