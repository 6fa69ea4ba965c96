/*
 * Stores SectionInfo.DataBean channels in the channel table of SQLHelper's database and reads them
 * back as maps from column name to text. listCache orders rows by the autoincrement id, so they
 * come back in insertion order. viewCache returns the first such row, or an empty map when none
 * match.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendanor.www.bsaAssociatorApp.bean.SectionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的读写，行按保存的先后排列
 */
public class ChannelDao implements ChannelDaoInface {
	private final SQLHelper helper;

	public ChannelDao(SQLHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean addCache(SectionInfo.DataBean item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.SECTION_ID, item.getSection_Id());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.IS_INIT, item.getIs_Init());
		// The column is text, so selected is stored as text, e.g. 1 becomes "1".
		values.put(SQLHelper.SELECTED, String.valueOf(item.getSelected()));
		// insert returns -1 on failure, so true means a row was written.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// True only when at least one row matched; zero matches give false.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> rows = listCache(selection, selectionArgs);
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> rows = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects every column, ordered by id.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null, SQLHelper.ID);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every column is read as text, id included, and a null cell stays null in the
				// map.
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	@Override
	public void clearFeedTable() {
		// A null where clause deletes every row.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}
