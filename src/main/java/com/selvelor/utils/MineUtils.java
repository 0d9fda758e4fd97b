/*
 * Sends the requests of the user's own pages and reads their replies. Parameters come from page,
 * item or an inline map. post fetches the app base plus a path on a new thread and delivers the
 * reply string to the handler under a fixed what code. JsonTools parses the list replies, and the
 * getDelete methods here read the delete replies. Unlike FriendUtils, these requests send the user
 * as "userID" with a capital D.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.SpeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the "mine" pages. Replies reach the handler as Message(what, obj=String).
 */
public class MineUtils {

	/** 个人资料, what 1 */
	public static void getMineInfo(final Handler handler, final String userId) {
		Map<String, String> params = new HashMap<String, String>();
		// Uses the same "userID" key that page and item use.
		params.put("userID", userId);
		post(handler, 1, "account/get", params);
	}

	/** 我的专题, what 2 */
	public static void getMineSpeList(final Handler handler, final String userId, final String start, final String count) {
		post(handler, 2, "mine/topic/list", page(userId, start, count));
	}

	/** 我的分享, what 3 */
	public static void getMineShareList(final Handler handler, final String userId, final String start, final String count) {
		post(handler, 3, "mine/share/list", page(userId, start, count));
	}

	/** 我喜欢的, what 4 */
	public static void getMineLikeList(final Handler handler, final String userId, final String start, final String count) {
		post(handler, 4, "mine/like/list", page(userId, start, count));
	}

	public static List<SpeItem> getSpeItems(String json) {
		return JsonTools.getFriendSpe(json);
	}

	public static List<ShareItem> getShareItems(String json) {
		return JsonTools.getMineShareItems(json);
	}

	public static List<ShareItem> getLikeItems(String json) {
		return JsonTools.getMineLikeItems(json);
	}

	/** what 1 */
	public static void deleteLikeItem(final Handler handler, final String userId, final String itemId) {
		// Like and share deletes send the item under "Item_id", and topic deletes send it under
		// "subjet_id". The keys go to the server exactly as written, so their spelling matters.
		post(handler, 1, "mine/like/delete", item(userId, "Item_id", itemId));
	}

	/** what 2 */
	public static void deleteShareItem(final Handler handler, final String userId, final String itemId) {
		post(handler, 2, "mine/share/delete", item(userId, "Item_id", itemId));
	}

	/** what 3 */
	public static void deleteSpeItem(final Handler handler, final String userId, final String itemId) {
		post(handler, 3, "mine/topic/delete", item(userId, "subjet_id", itemId));
	}

	/** 删除喜欢的返回码, {"delete":{"code","Item_id"}} */
	public static String getDeleteYORN(String json) {
		// Like-delete replies nest their result in a "delete" object. If that object is missing,
		// getJSONObject returns null and this line throws a NullPointerException.
		return JSONObject.parseObject(json).getJSONObject("delete").getString("code");
	}

	public static String getDeleteString(String json) {
		return JSONObject.parseObject(json).getJSONObject("delete").getString("Item_id");
	}

	/** 删除分享、专题的返回码, {"code","id"} */
	public static String getDeleteYORN1(String json) {
		// Share and topic deletes answer flat. For example, {"code":"1","id":"42"} gives "1" here
		// and "42" from getDeleteString1.
		return JSONObject.parseObject(json).getString("code");
	}

	public static String getDeleteString1(String json) {
		return JSONObject.parseObject(json).getString("id");
	}

	/** 意见反馈, what 1 */
	public static void sendOpinion(final Handler handler, final String opinion, final String contact) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("opinion", opinion);
		params.put("contact", contact);
		// Feedback is sent with only the opinion and contact text, without a user id.
		post(handler, 1, "mine/opinion/add", params);
	}

	private static Map<String, String> page(String userId, String start, String count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("result_from", start);
		params.put("result_count", count);
		return params;
	}

	private static Map<String, String> item(String userId, String key, String itemId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put(key, itemId);
		return params;
	}

	private static void post(final Handler handler, final int what, final String path, final Map<String, String> params) {
		new Thread() {
			public void run() {
				// Paths hang directly off the app base, so each one carries its own section, for
				// example "mine/topic/list".
				String s = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/" + path, params);
				Message msg = new Message();
				msg.what = what;
				msg.obj = s;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
