package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the one-row "look" flag: "1" once the new-user guide has been passed.
 */
public class NewPersonActivitydao {
	private DBOpenHelper dbOpenHelper=null;
	public NewPersonActivitydao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	private SQLiteDatabase open(boolean write)
	{
		SQLiteDatabase db=write?dbOpenHelper.getWritableDatabase():dbOpenHelper.getReadableDatabase();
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
	/**
	 * Stores the flag, adding the row the first time.
	 */
	public void updateLook(String look)
	{
		SQLiteDatabase db=open(true);
		ContentValues values=new ContentValues();
		values.put("look", look);
		db.beginTransaction();
		try
		{
			if(db.update("look", values, null, null)==0)
				db.insert("look", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	/**
	 * Returns the stored flag, or null before updateLook has run.
	 */
	public String getLook()
	{
		SQLiteDatabase db=open(false);
		Cursor cursor=db.query("look", new String[]{"look"}, null, null, null, null, null);
		String look=null;
		if(cursor.moveToFirst())
		{
			look=cursor.getString(cursor.getColumnIndex("look"));
		}
		cursor.close();
		return look;
	}
}
