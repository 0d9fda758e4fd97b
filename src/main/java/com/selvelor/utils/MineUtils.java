package com.selvelor.utils;

import android.os.Handler;

import com.selvelor.beans.ShareItem;
import com.selvelor.beans.SpeItem;

import java.util.List;

/**
 * Requests of the "mine" pages. Replies reach the handler as Message(what, obj=String).
 */
public class MineUtils {

	/** 个人资料, what 1 */
	public static void getMineInfo(final Handler handler, final String userId) {
	}

	/** 我的专题, what 2 */
	public static void getMineSpeList(final Handler handler, final String userId, final String start, final String count) {
	}

	/** 我的分享, what 3 */
	public static void getMineShareList(final Handler handler, final String userId, final String start, final String count) {
	}

	/** 我喜欢的, what 4 */
	public static void getMineLikeList(final Handler handler, final String userId, final String start, final String count) {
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
	}

	/** what 2 */
	public static void deleteShareItem(final Handler handler, final String userId, final String itemId) {
	}

	/** what 3 */
	public static void deleteSpeItem(final Handler handler, final String userId, final String itemId) {
	}

	public static String getDeleteYORN(String json) {
		return "";
	}

	public static String getDeleteString(String json) {
		return "";
	}

	public static String getDeleteYORN1(String json) {
		return "";
	}

	public static String getDeleteString1(String json) {
		return "";
	}

	/** 意见反馈, what 1 */
	public static void sendOpinion(final Handler handler, final String opinion, final String contact) {
	}
}
