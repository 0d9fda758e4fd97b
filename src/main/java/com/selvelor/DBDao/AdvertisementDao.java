package com.selvelor.DBDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The ads table of gift.db (itemId, urlad, url), emptied on start and on exit.
 */
public class AdvertisementDao {
	private DBOpenHelper dbOpenHelper=null;
	public AdvertisementDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	public void deleteAllAdv()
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
		db.delete("ads", null, null);
	}
}
