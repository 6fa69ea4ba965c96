/*
 * Opens channel.db at version 1 and creates the channel table that ChannelDao reads and writes.
 * The column-name constants are shared with ChannelDao so both sides use the same names.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "channel.db";
	public static final String TABLE_CHANNEL = "channel";
	/**
	 * Autoincrement key; ChannelDao sorts by it to keep the order rows were saved in.
	 */
	public static final String ID = "id";
	public static final String SECTION_ID = "section_id";
	public static final String NAME = "name";
	public static final String IS_INIT = "is_init";
	public static final String SELECTED = "selected";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" keeps a second run from failing when the table is already there. All
		// data columns are text.
		db.execSQL("create table if not exists " + TABLE_CHANNEL + "(" + ID
				+ " integer primary key autoincrement, " + SECTION_ID + " text, " + NAME
				+ " text, " + IS_INIT + " text, " + SELECTED + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
