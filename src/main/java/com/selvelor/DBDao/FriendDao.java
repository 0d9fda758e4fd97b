/*
 * Stores the signed-in user's two friend lists in the friends table of gift.db and tells them
 * apart by the type column. Every write goes through add, which updates the row matching type and
 * friendId and inserts a row only when none matched, all in one transaction. Reads go through get,
 * which returns one list's rows in rowid order. Each access first waits in open until the database
 * is no longer locked.
 */
package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvelor.beans.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in user's fans (type "fans") and followed users (type "attention") in the
 * friends table of gift.db, one row per friendId within each list, in the order first added.
 */
public class FriendDao {
	private static final String FANS="fans";
	private static final String ATTENTION="attention";
	private DBOpenHelper dbOpenHelper=null;
	public FriendDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	private SQLiteDatabase open(boolean write)
	{
		SQLiteDatabase db=write?dbOpenHelper.getWritableDatabase():dbOpenHelper.getReadableDatabase();
		// Polls every 10 ms while any thread, this one included, holds the database lock. An
		// interrupt is only printed, and the wait goes on.
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return db;
	}
	public void AddFans(Friend friend)
	{
		add(FANS, friend);
	}
	/**
	 * Adds or updates a followed user.
	 */
	public void AddAdver(Friend friend)
	{
		add(ATTENTION, friend);
	}
	private void add(String type, Friend friend)
	{
		SQLiteDatabase db=open(true);
		ContentValues values=new ContentValues();
		values.put("type", type);
		values.put("friendId", friend.friendId);
		values.put("friendName", friend.frinedName);
		values.put("headPicUrl", friend.frinedHeadPicUrl);
		values.put("friendSign", friend.friendSign);
		values.put("fansNumber", friend.fansNumber);
		values.put("attenNumber", friend.attenNumber);
		values.put("storeid", friend.storeid);
		values.put("subscription", friend.subscription);
		values.put("findGift", friend.findGift);
		db.beginTransaction();
		try
		{
			// update returns the number of rows changed, so 0 means this friend is new to the list
			// and is inserted. A repeated add replaces the fields but keeps the row and its
			// position. The same friendId can appear once in each list.
			if(db.update("friends", values, "type = ? and friendId = ?", new String[]{type, friend.friendId})==0)
				db.insert("friends", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	public List<Friend> getFans()
	{
		return get(FANS);
	}
	public List<Friend> getAttention()
	{
		return get(ATTENTION);
	}
	/**
	 * Never null; empty when the list holds nobody.
	 */
	private List<Friend> get(String type)
	{
		List<Friend> list=new ArrayList<Friend>();
		SQLiteDatabase db=open(false);
		Cursor cursor=db.query("friends",
				new String[]{"friendId","friendName","headPicUrl","friendSign","fansNumber","attenNumber","storeid","subscription","findGift"},
				"type = ?", new String[]{type}, null, null, "rowid");
		while(cursor.moveToNext())
		{
			Friend friend=new Friend();
			friend.friendId=cursor.getString(0);
			friend.frinedName=cursor.getString(1);
			friend.frinedHeadPicUrl=cursor.getString(2);
			friend.friendSign=cursor.getString(3);
			friend.fansNumber=cursor.getString(4);
			friend.attenNumber=cursor.getString(5);
			friend.storeid=cursor.getString(6);
			friend.subscription=cursor.getString(7);
			friend.findGift=cursor.getString(8);
			list.add(friend);
		}
		cursor.close();
		return list;
	}
	public void deleteAttentions()
	{
		// Clears only the followed list; the fans rows stay.
		open(true).delete("friends", "type = ?", new String[]{ATTENTION});
	}
	public void deleteAllFriends()
	{
		open(true).delete("friends", null, null);
	}
}
