/*
 * Caches product records in the products table of gift.db and hands them back as lists of string
 * maps. AddProducts writes one Product's fields as one row inside a transaction, deleteAllProducts
 * empties the table, and getAllProducts reads every row. Each method first polls every 10 ms while
 * the database reports a lock. The map keys getAllProducts returns differ from the column names,
 * so callers read productId, pic_url, spic_url, imagesWidth and imagesHeight rather than itemId,
 * picUrl, sPicUrl, width and height.
 */
package com.selvelor.DBDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvelor.beans.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsDao {
	private DBOpenHelper dbOpenHelper=null;
	public ProductsDao(Context context)
	{
		dbOpenHelper=DBOpenHelper.getInstance(context, "gift.db");
	}
	public void deleteAllProducts()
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
		// A null where clause removes every row; this runs outside a transaction.
		db.delete("products", null, null);
		
	}
	
	
	
	
	
	
	
	public void AddProducts(Product product)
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
		// These column names must match the ones queried in getAllProducts; itemId is not checked
		// against existing rows, so adding the same product twice stores two rows unless the table
		// schema forbids it.
		values.put("itemId", product.productId);
		values.put("picUrl", product.pic_url);
		values.put("sPicUrl", product.spic_url);
		values.put("width", product.width);
		values.put("height", product.height);
		values.put("title", product.title);
		values.put("price",product.price);
		values.put("like",product.like);
		Log.i("LoadInfo", "PPPPPP.spic_url == " + product.pic_url);
		Log.i("GiftActivity","db = = = " + db);
		
		db.beginTransaction();
		try
		{
			db.insert("products", null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		
		
	}
	
	
	
	
	public List<Map<String,String>> getAllProducts()
	{
		List<Map<String,String>> ProductsList=new ArrayList<Map<String,String>>();
		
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
		Cursor cursor =db.query("products",
								new String[]{"itemId","picUrl","sPicUrl","width","height","price","title","like"},
								null, null,null,null,null);
		String productId=null;
		String pic_url=null;
		String spic_url=null;
		String width=null;
		String height=null;
		String price=null;
		String title=null;
		String like=null;
		
		
		// Each row gets its own map, and all eight columns are read with getString, so width,
		// height, price and like come back as text.
		while(cursor.moveToNext())
		{
			Map<String,String> map=new HashMap<String,String>();
			productId=cursor.getString(cursor.getColumnIndex("itemId"));
			pic_url=cursor.getString(cursor.getColumnIndex("picUrl"));
			spic_url=cursor.getString(cursor.getColumnIndex("sPicUrl"));
			width=cursor.getString(cursor.getColumnIndex("width"));
			height=cursor.getString(cursor.getColumnIndex("height"));
			like=cursor.getString(cursor.getColumnIndex("like"));
			price=cursor.getString(cursor.getColumnIndex("price"));
			title=cursor.getString(cursor.getColumnIndex("title"));
			map.put("productId", productId);
			map.put("pic_url", pic_url);
			map.put("spic_url", spic_url);
			map.put("imagesWidth", width);
			map.put("imagesHeight", height);
			map.put("title", title);
			map.put("price", price);
			map.put("like", like);
			ProductsList.add(map);
			
		}
		cursor.close();
		// The list itself is never null here, so this turns an empty table into null: callers get
		// either null or a list holding at least one map.
		if(ProductsList==null||ProductsList.size()<=0)
			return null;
		else
			return ProductsList;
	}
	
	
}
