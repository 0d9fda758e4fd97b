/*
 * Turns a server JSON reply about one post into a SpecialSurfaceWriteItem with its Author
 * attached. jsonArray unwraps the reply's "pic" object and puts its "item" and "author" objects
 * into a JSONArray at positions 0 and 1. convertJsonArrayToItemList reads that array back in the
 * same order, building the item from index 0 and the author from index 1. convertPicPathJsonToList
 * supplies the item's picture URLs. Parse errors in jsonArray are printed and give an array with
 * fewer entries, while the converters throw JSONException.
 */
package com.selvelor.utils;

import android.util.Log;

import com.selvelor.view.specialsurface.Author;
import com.selvelor.view.specialsurface.SpecialSurfaceWriteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类处理json到item 的转换
 */
public class JsonSpecialSurfaceWriteItem {

    /**
     * Returns a list holding at most one item, and an empty list for null input. Index 0 must be
     * the post object and index 1 the author object, which is the layout jsonArray builds; if
     * either index is missing, getJSONObject throws JSONException.
     */
    public static ArrayList<SpecialSurfaceWriteItem> convertJsonArrayToItemList(JSONArray jsonArray) throws JSONException {
        ArrayList<SpecialSurfaceWriteItem> myWeibos = new ArrayList<SpecialSurfaceWriteItem>(); // 用于存放Weibo的list
        if (jsonArray != null) {
            // jsonArray 中 index=0对应该weibo，index=1对应作者
            SpecialSurfaceWriteItem weibos = convertWeibosJsonToItem(jsonArray.getJSONObject(0));
            weibos.setAuthor(convertWeiboUserJsonToItem(jsonArray.getJSONObject(1)));
            myWeibos.add(weibos);
        }
        return myWeibos;
    }

    /**
     * The steps run in order and any JSONException stops the rest. Both objects are added only
     * after both have parsed, so the result holds either zero or two entries.
     */
    public static JSONArray jsonArray(String json) {

        JSONObject jsonObject = null;
        JSONArray moviesArray = new JSONArray();

        try {
            jsonObject = new JSONObject(json);
            Log.i("json", "json  数据== " + json);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        try {
            if (jsonObject != null) {
                // Each value is turned back into text and parsed again, so "pic", "item" and
                // "author" may each be a nested object or a string that holds JSON.
                String pic_list = jsonObject.get("pic").toString();
                JSONObject jsonfenpb = new JSONObject(pic_list);

                String temp = (jsonfenpb.get("item").toString());

                String temp1 = (jsonfenpb.get("author").toString());


                JSONObject jo = new JSONObject(temp);
                JSONObject jo1 = new JSONObject(temp1);
                moviesArray.put(jo);
                moviesArray.put(jo1);

                Log.i("json", "moviesArray== " + moviesArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return moviesArray;

    }


    /**
     * Reads four required string fields plus the picture list. getString throws JSONException when
     * a key is missing.
     */
    public static SpecialSurfaceWriteItem convertWeibosJsonToItem(JSONObject json) throws JSONException {
        SpecialSurfaceWriteItem myWeibosItem = new SpecialSurfaceWriteItem();// 用于存放weibo的item

        myWeibosItem.setSubjet_id(json.getString("subjet_id"));
        myWeibosItem.setDescription(json.getString("description"));
        myWeibosItem.setUpdatetime(json.getString("updatetime"));

        myWeibosItem.setPic_path(convertPicPathJsonToList(json));
        myWeibosItem.setFavNum(json.getString("favNum"));

        return myWeibosItem;
    }


    /**
     * The "realName" value is stored as the nickname.
     */
    public static Author convertWeiboUserJsonToItem(JSONObject json) throws JSONException {
        Author myweiboUsers = new Author();
        myweiboUsers.setUserId(json.getString("userID"));
        myweiboUsers.setNickname(json.getString("realName"));
        myweiboUsers.setPhotoURL(json.getString("photoURL"));
        myweiboUsers.setShowcase(json.getString("showcase"));

        return myweiboUsers;
    }

    public static List<String> convertPicPathJsonToList(JSONObject json) throws JSONException {
        List<String> pic_paths = new ArrayList<String>();

        // "pic_path" must be a JSON array, and each element must be an object with a "url" string.
        // URLs are kept in array order.
        JSONArray moviesArray = (JSONArray) json.get("pic_path");
        Log.i("json", "相片数组== " + moviesArray.toString());
        if (moviesArray != null) {
            for (int i = 0; i < moviesArray.length(); i++) {

                pic_paths.add(((JSONObject) moviesArray.get(i)).getString("url"));

            }
        }
        Log.i("json", "相片数组== " + pic_paths.toString());
        return pic_paths;
    }
}
