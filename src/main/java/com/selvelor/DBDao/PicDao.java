/*
 * Stores and looks up Base64 picture strings by picture name in two tables of gift.db, HighPic and
 * NoHighPic, with one add method and one lookup method per table. Every method first polls in 10
 * ms steps while the database reports a lock. It then either inserts one row inside a transaction
 * or reads the first matching row through a cursor. Adds skip null or empty Base64 text, and
 * lookups give null when no row matches or the query throws.
 */
package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PicDao {
	/**
	 * Set once in the constructor from DBOpenHelper.getInstance for gift.db and used by every
	 * method.
	 */
	private DBOpenHelper dbOpenHelper=null;
	public PicDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	public void ADDHighPic(String Name,String Base64)
	{
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		 
		// Polls every 10 ms until neither another thread nor this one holds the database lock; an
		// interrupt is only printed and the polling goes on.
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		 
		// Checked after the wait, so an empty picture still waits for the lock before returning;
		// Name itself is not checked.
		if(Base64==null||Base64.equals(""))
			return;
		
		ContentValues values=new ContentValues();
		values.put("picName", Name);
		values.put("picBase", Base64);
		
		db.beginTransaction();
		try
		{db.insert("HighPic", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	public void ADDNoHighPic(String Name,String Base64)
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
		
		if(Base64==null||Base64.equals(""))
			return;
		ContentValues values=new ContentValues();
		values.put("picName", Name);
		values.put("picBase", Base64);
		
		db.beginTransaction();
		try
		{db.insert("NoHighPic", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	 
	/**
	 * 得到高清图的Base64编码
	 */
	public String getHighBase(String Name) {
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		 
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		 
		Cursor cursor = null;
		String Base=null;
		try {
			// The name goes in as a bound argument; only the first matching row is read, so when a
			// name is stored twice one picture is returned and the others are ignored.
			cursor = db.query("HighPic", new String[]{"picBase"}, "picName = ?", new String[]{Name}, null, null, null);
			if(cursor.moveToFirst())
			{
				Base  = cursor.getString(cursor.getColumnIndex("picBase"));
			 
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(cursor!=null)
				cursor.close();
		}
		
		return Base;
	}
	public String getNoHighBase(String Name) {
	 
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		 
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		 
		Cursor cursor = null;
		String Base=null;
		try {
			cursor = db.query("NoHighPic", new String[]{"picBase"}, "picName = ?", new String[]{Name}, null, null, null);
			if(cursor.moveToFirst())
			{
				Base  = cursor.getString(cursor.getColumnIndex("picBase"));
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(cursor!=null)
				cursor.close();
		}
		
		return Base;
	}

}
