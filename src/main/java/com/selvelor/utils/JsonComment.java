/*
 * Same flow as JSONConvert, but for Comment objects: jsonArray takes the "item" array from the
 * response text and returns null on any parse failure, and convertJsonArrayToItemList maps each
 * element to a Comment with its nested Author. Any element missing a required key throws
 * JSONException, which drops the whole list.
 */
package com.selvelor.utils;

import android.util.Log;

import com.selvelor.view.specialsurface.Author;
import com.selvelor.view.specialsurface.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonComment {

	public static ArrayList<Comment> convertJsonArrayToItemList(JSONArray jsonArray) throws JSONException{
    	ArrayList<Comment> list = new ArrayList<Comment>();
    	if (jsonArray != null) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				list.add(convertWeibosJsonToItem(jsonArray.getJSONObject(i)));
			}
		}
    	return list;
    }
    
    public static JSONArray jsonArray(String jsonString){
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
				moviesArray = new JSONArray(jsonObject.getString("item"));
				Log.i("info", "moviesArray== "+moviesArray.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return moviesArray;
	}
    
    public static Comment convertWeibosJsonToItem(JSONObject json)throws JSONException {
        Comment weibos = new Comment();
        weibos.setCommentId(json.getString("commentId"));
        weibos.setContent(json.getString("content"));
        weibos.setCommentDate(json.getString("commentDate"));

        // author is parsed from its string form, so both an embedded object and a JSON string
        // holding one are accepted.
        weibos.setAuthor(convertWeiboUserJsonToItem(new JSONObject(json
                .getString("author"))));
        return weibos;
    }
    
    public static Author convertWeiboUserJsonToItem(JSONObject json)
            throws JSONException {
        Author weiboUser = new Author();
        weiboUser.setUserId(json.getString("userId"));
        weiboUser.setNickname(json.getString("nickname"));
        // Only the "photoURL" key is accepted here; with no fallback, an author that has only
        // "photourl" throws.
        weiboUser.setPhotoURL(json.getString("photoURL"));
        return weiboUser;
    }
    
}
