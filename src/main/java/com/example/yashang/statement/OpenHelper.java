/*
 * Opens the local SQLite file at the version in Constant.DB.DB_VERSION and creates three tables:
 * GOUWU for cart rows plus SHOUCANG and LISHI with similar goods columns. When the stored version
 * differs, all three tables are dropped and rebuilt, so their rows are lost.
 */
package com.example.yashang.statement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.yashang.Constant;

public class OpenHelper extends SQLiteOpenHelper {

	public OpenHelper(Context context) {
		super(context, "shangyagou_db.db", null, Constant.DB.DB_VERSION.intValue());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Prices and counts are TEXT; the cart fragment parses them with Float.parseFloat and
		// Integer.parseInt.
		String sql = "CREATE TABLE GOUWU( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "RECID TEXT,USERID TEXT,GOODSID TEXT,GOODSNAME TEXT,"
				+ "GOODSNUMBER TEXT,SHOPPRICE TEXT,MARKETPRICE TEXT,GOODSTHUMB TEXT,"
				+ "ISSECLECT INT)";
		db.execSQL(sql);
		sql = "CREATE TABLE SHOUCANG( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "USERID TEXT,GOODSID TEXT,GOODSNAME TEXT,"
				+ "GOODSNUMBER TEXT,SHOPPRICE TEXT,MARKETPRICE TEXT,"
				+ "GOODSTHUMB TEXT)";
		db.execSQL(sql);

		sql = "CREATE TABLE LISHI( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "GOODSID TEXT,GOODSNAME TEXT,"
				+ "GOODSNUMBER TEXT,SHOPPRICE TEXT,"
				+ "MARKETPRICE TEXT,GOODSTHUMB TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops run before onCreate so it can recreate the same schema empty.
		String sql = "DROP TABLE GOUWU";
		db.execSQL(sql);
		sql = "DROP TABLE SHOUCANG";
		db.execSQL(sql);
		sql = "DROP TABLE LISHI";
		db.execSQL(sql);
		onCreate(db);
	}

}
