package com.selvelor.utils;

import android.os.Handler;

import com.selvelor.beans.Friend;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.SpeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests and reply parsing. Replies reach the handler as Message(what, obj=String).
 */
public class FriendUtils {

	/** 粉丝列表, what 1 */
	public static void getFansItems(final Handler handler, final String userId, final int start, final int count) {
	}

	/** 关注列表, what 2 */
	public static void getAdverItems(final Handler handler, final String userId, final int start, final int count) {
	}

	/** 添加关注, what 1 */
	public static void addAttention(final Handler handler, final String friendId, final String userId) {
	}

	/** 取消关注, what 1 */
	public static void subAttention(final Handler handler, final String friendId, final String userId) {
	}

	/** 好友资料, what 1 */
	public static void getFriendDetailInfo(final Handler handler, final String friendId, final String userId) {
	}

	/** 好友的专题, what 2 */
	public static void getFriendDetailSpe(final Handler handler, final String friendId, final String start, final String count) {
	}

	public static List<Friend> analysisFriend(String json) {
		return new ArrayList<Friend>();
	}

	public static String getOKOrNo(String json) {
		return JsonTools.getFriendDetailOk(json);
	}

	public static Friend getFriendInfo(String json) {
		List<Friend> list = JsonTools.getFriendDetail(json);
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<SpeItem> getSpeItems(String json) {
		return JsonTools.getFriendSpe(json);
	}

	public static List<ShareItem> getShareItems(String json) {
		return JsonTools.getMineShareItems(json);
	}
}
