/*
 * Sends the friend requests and turns their replies into beans. Each request method builds a
 * parameter map and hands it to post, which fetches URL plus a path on a new thread. post then
 * sends the reply string to the caller's handler under a fixed what code. The parse methods read
 * that string, mostly through JsonTools. Several requests share what 1, so a handler can tell
 * their replies apart only by which request it has outstanding.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;

import com.selvelor.beans.Friend;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.SpeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend requests and reply parsing. Replies reach the handler as Message(what, obj=String).
 */
public class FriendUtils {
	private static final String URL = "http://www.gifts.example:8080/app/friend/";

	/**
	 * The fetch runs on its own thread, and the handler's looper decides where the message is
	 * handled. msg.obj is whatever HttpTools returns, so receivers must allow for a failed fetch.
	 */
	private static void post(final Handler handler, final int what, final String path, final Map<String, String> params) {
		new Thread() {
			public void run() {
				String s = HttpTools.getStringByHttpClient(URL + path, params);
				Message msg = new Message();
				msg.what = what;
				msg.obj = s;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * start and count travel as strings. The int variants convert with "" + n, so 0 and 20 become
	 * "0" and "20".
	 */
	private static Map<String, String> page(String userId, String start, String count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("result_from", start);
		params.put("result_count", count);
		return params;
	}

	private static Map<String, String> pair(String friendId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friendId", friendId);
		params.put("userId", userId);
		return params;
	}

	/** 粉丝列表, what 1 */
	public static void getFansItems(final Handler handler, final String userId, final int start, final int count) {
		post(handler, 1, "fans/list", page(userId, "" + start, "" + count));
	}

	/** 关注列表, what 2 */
	public static void getAdverItems(final Handler handler, final String userId, final int start, final int count) {
		post(handler, 2, "attention/list", page(userId, "" + start, "" + count));
	}

	/** 添加关注, what 1 */
	public static void addAttention(final Handler handler, final String friendId, final String userId) {
		post(handler, 1, "attention/add", pair(friendId, userId));
	}

	/** 取消关注, what 1 */
	public static void subAttention(final Handler handler, final String friendId, final String userId) {
		post(handler, 1, "attention/delete", pair(friendId, userId));
	}

	/** 好友资料, what 1 */
	public static void getFriendDetailInfo(final Handler handler, final String friendId, final String userId) {
		post(handler, 1, "detail", pair(friendId, userId));
	}

	/** 好友的专题, what 2 */
	public static void getFriendDetailSpe(final Handler handler, final String friendId, final String start, final String count) {
		// The friend's id goes under the userId key, because page puts its first argument there.
		post(handler, 2, "topic/list", page(friendId, start, count));
	}

	/** 附近的人 (around lng/lat; gzid tells whether userId follows each), what 1 */
	public static void getNearItems(final Handler handler, final String userId, final String lng, final String lat) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lng", lng);
		params.put("lat", lat);
		// lng and lat are sent exactly as Location formatted them from the fix.
		post(handler, 1, "near/list", params);
	}

	/** Fans or followed rows: {"item":[{"friendId","nickname","showcase","subscription","photoURL","findGift"}]} */
	public static List<Friend> analysisFriend(String json) {
		List<Friend> list = new ArrayList<Friend>();
		for (Map<String, String> map : JsonTools.getFriendItems(json)) {
			Friend friend = new Friend();
			friend.friendId = map.get("friendId");
			friend.frinedName = map.get("nickname");
			// friendSign is filled from the "show" key of the map JsonTools builds.
			friend.friendSign = map.get("show");
			friend.subscription = map.get("subscription");
			friend.frinedHeadPicUrl = map.get("photoURL");
			friend.findGift = map.get("findGift");
			list.add(friend);
		}
		return list;
	}

	public static String getOKOrNo(String json) {
		return JsonTools.getFriendDetailOk(json);
	}

	public static Friend getFriendInfo(String json) {
		List<Friend> list = JsonTools.getFriendDetail(json);
		// Only the first parsed friend is used. An empty parse gives null, so callers must check
		// before reading fields.
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<SpeItem> getSpeItems(String json) {
		return JsonTools.getFriendSpe(json);
	}

	public static List<ShareItem> getShareItems(String json) {
		return JsonTools.getMineShareItems(json);
	}
}
