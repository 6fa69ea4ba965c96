/*
 * Opens bookself.db at version 1 and creates the book table from BookDao's column names, plus a
 * Portrait column.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 书架数据库，表 Bookself 存下载的期刊与书籍
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private DbOpenHelper(Context context) {
		super(context, "bookself.db", null, 1);
	}

	public static DbOpenHelper getInstance(Context context) {
		// Each call returns a new helper, not a shared one. It is built on the application context
		// so no activity is held.
		return new DbOpenHelper(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; every column except the autoincrement
		// id is text.
		db.execSQL("create table " + BookDao.TABLE_NAME + "(" + BookDao.ID + " integer primary key autoincrement, "
				+ BookDao.COLUMN_NAME_BOOKID + " text, " + BookDao.COLUMN_NAME_BOOKNAME + " text, "
				+ BookDao.COLUMN_NAME_BOOKIMG + " text, " + BookDao.COLUMN_NAME_BOOKPATH + " text, "
				+ BookDao.COLUMN_NAME_USERID + " text, " + BookDao.COLUMN_NAME_TYPE + " text, Portrait text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized, so the close cannot overlap another synchronized call on this helper.
	 */
	public synchronized void closeDB() {
		close();
	}
}
