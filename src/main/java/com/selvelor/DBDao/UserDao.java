/*
 * Keeps the signed-in user's profile in the user table of gift.db and a first-login number in the
 * Firstset table. AddUser writes a Person as one row, and getUser rebuilds a Person from the first
 * row returned. getUserId, getStoreid and getAttentionNumber read single columns, and DeleteUser
 * clears the table. Updates and deletes have no where clause, so they act on every user row.
 * AddUser does not clear earlier rows, so calling DeleteUser before AddUser is what keeps the
 * table at one row. Every method first polls every 10 ms while the database reports a lock.
 */
package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvelor.beans.Person;

public class UserDao {
	private DBOpenHelper dbOpenHelper=null;
	public UserDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	public void AddUser(Person person)
	{
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		
		ContentValues values=new ContentValues();
		// A null person writes nothing, but the call has still waited for the lock first.
		if(person!=null)
		{
			Log.i("Mymeans", "=======保存========"+person.userSex+person.birthday+person.place);
			// Person fields map to differently named columns (nickName to userName, showcase to
			// userSign, attenNumber to attentionNumber, headPicUrl to picUrl, storeid to
			// storeorno); getUser reverses exactly this mapping, so a renamed column must change
			// in both places.
			values.put("userId", person.userId);
		
			values.put("userName", person.nickName);
			values.put("userSign", person.showcase);
			values.put("attentionNumber", person.attenNumber);
			values.put("fansNumber", person.fansNumber);
			values.put("userSex", person.userSex);
			values.put("birthday", person.birthday);
			values.put("place", person.place);
			values.put("picUrl",person.headPicUrl);
			values.put("storeorno", person.storeid);
			
			db.beginTransaction();
			try
			{
				db.insert("user", null, values);
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		
		
	}
	/**
	 * 增加是否是第一次登陆
	 */
	public void AddFirst(int num)
	{
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		
		ContentValues values=new ContentValues();
		// Each call adds another row rather than replacing the old one.
		values.put("first", num);
		db.beginTransaction();
		try
		{
			db.insert("Firstset", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	/**
	 * 是否是第一次登陆
	 */
	public int getFirst()
	{
		int first = 0;
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		Cursor cursor =db.query("Firstset",
				new String[]{"first"},
				null, null,null,null,null);
		// Walks every row and keeps the last value read, so after several AddFirst calls the
		// result comes from the last row visited; an empty table gives 0.
		while(cursor.moveToNext())
		{
			
			first=cursor.getInt(cursor.getColumnIndex("first"));
		 
		}
		cursor.close();
		return first;
	}
	
	
	
	public String getUserId()
	{
		
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		Cursor cursor =db.query("user",
				new String[]{"userId"},
				null, null,null,null,null);
		String UserId=null;
		// Like getFirst, keeps the last row's value; null when no user row exists, which is also
		// what a row with a null userId gives.
		while(cursor.moveToNext())
		{
			
			UserId=cursor.getString(cursor.getColumnIndex("userId"));
		 
		}
		cursor.close();
		return UserId;
	}
	
	public String getStoreid()
	{
		
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		Cursor cursor =db.query("user",
				new String[]{"storeorno"},
				null, null,null,null,null);
		String storeid=null;
		// Same last-row loop as getUserId, over the storeorno column; null when the table is
		// empty.
		while(cursor.moveToNext())
		{
			
			storeid=cursor.getString(cursor.getColumnIndex("storeorno"));
		 
		}
		cursor.close();
		return storeid;
	}
	
	
	
	
	public int  getAttentionNumber()
	{
	
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
	
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		Cursor cursor =db.query("user",
				new String[]{"attentionNumber"},
				null, null,null,null,null);
		int number = 0;
		// Reads only the first row; the stored text is parsed, so a value written by
		// updateAttentionNumber such as "12" comes back as 12, and an empty table gives 0.
		if(cursor.moveToFirst())
		{
			
			number=Integer.parseInt(cursor.getString(cursor.getColumnIndex("attentionNumber")));
		 
		}
		cursor.close();
		
		return number;
		
	}
	public void updateAttentionNumber(int number)
	{
		Log.i("MineInfo","修改关注数目 === "+number);
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		 
		
		ContentValues values=new ContentValues();
		// Stored as text to match the string attenNumber that getUser reads back with getString.
		values.put("attentionNumber",""+number) ;
		db.beginTransaction();
		try
		{
			// No where clause, so every user row gets the new count, and nothing changes when no
			// user has been added.
			db.update("user",  values, null, null);
			db.setTransactionSuccessful();
			 
		}
		finally
		{
			db.endTransaction();
		}
		
	}
	public Person getUser()
	{
		
		
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		Cursor cursor =db.query("user",
								new String[]{"userId","userName","userSign","attentionNumber","fansNumber","userSex","birthday","place","picUrl","storeorno"},
								null, null,null,null,null);
		Person person=null;
		
		
		// Gives null when the table is empty; with several rows only the first one returned is
		// used.
		if(cursor.moveToFirst())
		{
			person = new Person();
			person.userId=cursor.getString(cursor.getColumnIndex("userId"));
			
			person.nickName=cursor.getString(cursor.getColumnIndex("userName"));
			person.showcase=cursor.getString(cursor.getColumnIndex("userSign"));
			person.attenNumber=cursor.getString(cursor.getColumnIndex("attentionNumber"));
			person.fansNumber=cursor.getString(cursor.getColumnIndex("fansNumber"));
			person.headPicUrl=cursor.getString(cursor.getColumnIndex("picUrl"));
			person.userSex=cursor.getString(cursor.getColumnIndex("userSex"));
			person.birthday=cursor.getString(cursor.getColumnIndex("birthday"));
			person.place=cursor.getString(cursor.getColumnIndex("place"));
			person.storeid=cursor.getString(cursor.getColumnIndex("storeorno"));
			Log.i("Mymeans", "=======读取========"+person.userSex+person.birthday+person.place);
		}
		cursor.close();
		return person;
	}
	
	public void DeleteUser()
	{
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		// Removes every user row outside a transaction; the Firstset table is left untouched.
		db.delete("user", null, null);
		
	}
	
	
}
