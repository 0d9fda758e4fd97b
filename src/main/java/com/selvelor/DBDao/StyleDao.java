/*
 * Keeps one selected style number and one change flag in the style table of gift.db. insertStyle
 * adds a row, updataStyle and setChangeDao overwrite columns in every row, and deleteAllStyle
 * empties the table. getStyle and getChangeDao read the first row the query returns, each falling
 * back to 0 when the table is empty. Because the updates have no where clause, they change nothing
 * and return 0 until insertStyle has added a row. Every method first polls every 10 ms while the
 * database reports a lock.
 */
package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StyleDao {
	private DBOpenHelper dbOpenHelper=null;
	public StyleDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	/**
	 * 更新时尚U品选中风格状态
	 */
	public int updataStyle(int style,int change_s)
	{
		// Holds the number of rows update reports as changed; stays 0 if the table is empty.
		int what=0;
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
		// The style is stored as text, e.g. 3 becomes "3", which getStyle turns back into 3 with
		// Integer.parseInt.
		values.put("giftStyle","" + style);
		values.put("change",  change_s);
		
		db.beginTransaction();
		try
		{
			what=db.update("style", values, null, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		return what;
	}
	/**
	 * 删除时尚U品选中风格数据库
	 */
	public  void deleteAllStyle()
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
		db.delete("style", null, null);
		
	}
	/**
	 * 第一选择风格
	 */
	public void insertStyle(int style)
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
		// Only giftStyle is set, so the change column of the new row is left unset here.
		values.put("giftStyle","" + style);
		 
		
		db.beginTransaction();
		try
		{
			// Each call adds a row; getStyle reads only the first row returned, so inserting again
			// without deleteAllStyle may leave the older value as the one read.
			db.insert("style", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	/**
	 * 获得当前选中风格
	 */
	public int getStyle()
	{
		int style=0;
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
		Cursor cursor =db.query("style",
				new String[]{"giftStyle"},
				null, null,null,null,null);
		
		if(cursor.moveToFirst())
		{
			// Values written by insertStyle and updataStyle are always decimal digits, so parsing
			// them succeeds.
			style=Integer.parseInt(cursor.getString(cursor.getColumnIndex("giftStyle")));
		}
		cursor.close();
		return style;	
	}
	/**
	 * 四大风格 是否修改过
	 */
	public int setChangeDao(int change_s)
	{
		int what=0;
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
		values.put("change",  change_s);
		
		db.beginTransaction();
		try
		{
			
			what=db.update("style", values, null, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		return what;
	}
	/**
	 * 修改过四大风格？
	 */
	public int getChangeDao()
	{
		int change=0;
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
		Cursor cursor =db.query("style",
				new String[]{"change"},
				null, null,null,null,null);
		
		if(cursor.moveToFirst())
		{
			// change is written as an integer by updataStyle and setChangeDao and read back here
			// with getInt.
			change=cursor.getInt(cursor.getColumnIndex("change"));
			 
		}
		cursor.close();
		return change;
		
		
		
	}
	
}
