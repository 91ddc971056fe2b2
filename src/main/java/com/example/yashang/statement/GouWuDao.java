/*
 * Stores cart rows in the GOUWU table of a SQLite database and reads them back, through one shared
 * instance. Callers insert a row per GouWu, change the quantity or selection flag of matching
 * rows, list every row as GouWu objects, or delete all rows or those with one goods id. Each
 * method opens its own database handle from the helper given to the first getGouWuDao call, and
 * most close it when done. The update methods run their statement inside a transaction that is
 * always marked successful.
 */
package com.example.yashang.statement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GouWuDao {
	private SQLiteOpenHelper helper;

	/**
	 * Shared instance; once it is set, later getGouWuDao calls ignore their helper argument and
	 * keep the first one.
	 */
	private static GouWuDao channelDAO = null;

	private GouWuDao(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static GouWuDao getGouWuDao(SQLiteOpenHelper helper) {
		if (null == channelDAO) {
			channelDAO = new GouWuDao(helper);
		}
		return channelDAO;
	}

	/**
	 * 增加数据的方法 返回boolean
	 * 
	 * 
	 */

	public boolean saveGouWu(GouWu gouwu) {
		// USERID, MARKETPRICE and ISSECLECT are not put, so the inserted row leaves those columns
		// unset.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("RECID", gouwu.getRecId());
		cv.put("GOODSID", gouwu.getGoodsId());
		cv.put("GOODSNAME", gouwu.getGoodsName());
		cv.put("GOODSTHUMB", gouwu.getGoodsThumb());
		cv.put("GOODSNUMBER", gouwu.getGoodsNumber());
		cv.put("SHOPPRICE", gouwu.getShopPrice());
		db.beginTransaction();
		try {
			// insert returns -1 when SQLite rejects the row; returning false then skips
			// setTransactionSuccessful, and the finally block still ends the transaction, rolling
			// the insert back, and closes the database.
			long id = db.insert("GOUWU", null, cv);
			if (id == -1) {
				return false;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	/**
	 * 更新数据的方法 更新货物数量
	 * 
	 * 
	 */

	public void updateGouWu(String goodsNumber, String goodsId) {
		// Changes the quantity on every row with this GOODSID; with no match nothing changes and
		// nothing is reported.
		String sql = "update GOUWU set GOODSNUMBER=? where GOODSID=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL(sql, new Object[] { goodsNumber, goodsId });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
/**
	 * 更新数据的方法 更新货物数量
	 * 
	 * 
	 */

	public void updateGouWu1(String goodsNumber, String goodsName){
		// Same update keyed by GOODSNAME, so all rows sharing the name get the new quantity.
		String sql = "update GOUWU set GOODSNUMBER=? where GOODSNAME=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL(sql, new Object[] { goodsNumber, goodsName });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * 更新数据的方法 更新货物是否选择
	 * 
	 * 
	 */

	public void isSeclectedGouWu(int isSeclect, String goodsId) {
		String sql = "update GOUWU set ISSECLECT=? where GOODSID=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// The flag is bound as text, e.g. 1 becomes "1"; the INT column stores it as the number.
		db.execSQL(sql, new Object[] { isSeclect + "", goodsId });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * 查询数据的方法 返回list
	 * 
	 * 
	 */

	public List<GouWu> findGouWu() {
		List<GouWu> list = new ArrayList<GouWu>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// With every filter null the query returns all rows and all columns.
		Cursor cursor = db.query("GOUWU", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String recId = cursor.getString(cursor.getColumnIndex("RECID"));
			String goodsId = cursor.getString(cursor.getColumnIndex("GOODSID"));
			String goodsName = cursor.getString(cursor
					.getColumnIndex("GOODSNAME"));
			String goodsNumber = cursor.getString(cursor
					.getColumnIndex("GOODSNUMBER"));
			String shopPrice = cursor.getString(cursor
					.getColumnIndex("SHOPPRICE"));

			String marketPrice = cursor.getString(cursor
					.getColumnIndex("MARKETPRICE"));
			String goodsThumb = cursor.getString(cursor
					.getColumnIndex("GOODSTHUMB"));
			// ISSECLECT and USERID are not read from the cursor; the object gets null as its
			// second argument and 0 as its last.
			GouWu gouwu = new GouWu(recId, null, goodsId, goodsName,
					goodsNumber, shopPrice, marketPrice, goodsThumb, 0);
			list.add(gouwu);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 删除数据的方法 返回void
	 * 
	 * 
	 */

	public void deleteGouWu() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row of GOUWU.
		db.delete("GOUWU", null, null);
	}
/**
	 * 删除数据的方法 返回void
	 * 
	 * 
	 */

	public void deleteGouWu1(String goodsId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with this GOODSID; the cart fragment uses it to delete selected items.
		db.delete("GOUWU", "GOODSID=?", new String[] { goodsId });
	}
}
