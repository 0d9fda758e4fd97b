/*
 * Opens gift.db through one process-wide SQLiteOpenHelper. getInstance gives every caller the same
 * helper. When the database file is first created, onCreate builds the app's nine tables, with
 * every column TEXT except the two INTEGER flags. The version stays 1 and onUpgrade is empty, so a
 * changed CREATE statement takes effect only where the database does not exist yet.
 */
package com.selvelor.DBDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one helper for gift.db, shared by every DAO; it creates all the app's tables.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static DBOpenHelper instance = null;

	private DBOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	/**
	 * The name given on the first call wins, and later calls get the same instance whatever
	 * context or name they pass. The method is synchronized so two threads can't each build a
	 * helper.
	 */
	public static synchronized DBOpenHelper getInstance(Context context, String name) {
		if (instance == null) {
			instance = new DBOpenHelper(context, name);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "like" is quoted because LIKE is an SQL keyword and could not otherwise be used as a
		// column name.
		db.execSQL("CREATE TABLE products (itemId TEXT, picUrl TEXT, sPicUrl TEXT, width TEXT, height TEXT, title TEXT, price TEXT, \"like\" TEXT)");
		db.execSQL("CREATE TABLE style (giftStyle TEXT, change INTEGER)");
		db.execSQL("CREATE TABLE user (userId TEXT, userName TEXT, userSign TEXT, attentionNumber TEXT, fansNumber TEXT, userSex TEXT, birthday TEXT, place TEXT, picUrl TEXT, storeorno TEXT)");
		db.execSQL("CREATE TABLE Firstset (\"first\" INTEGER)");
		db.execSQL("CREATE TABLE HighPic (picName TEXT, picBase TEXT)");
		db.execSQL("CREATE TABLE NoHighPic (picName TEXT, picBase TEXT)");
		db.execSQL("CREATE TABLE look (look TEXT)");
		db.execSQL("CREATE TABLE friends (type TEXT, friendId TEXT, friendName TEXT, headPicUrl TEXT, friendSign TEXT, fansNumber TEXT, attenNumber TEXT, storeid TEXT, subscription TEXT, findGift TEXT)");
		db.execSQL("CREATE TABLE ads (itemId TEXT, urlad TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
