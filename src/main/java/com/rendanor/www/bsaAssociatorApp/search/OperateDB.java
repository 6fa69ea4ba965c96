/*
 * Keeps search keywords in a SQLite table, historytab, with an autoincrement id and one text
 * column, _lsjl. createHistoryTable must run before the other methods touch the table. Inserts
 * skip keywords the caller already holds, and each query rebuilds one shared list. Clearing nulls
 * every keyword, so later queries return an empty list.
 */
package com.rendanor.www.bsaAssociatorApp.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 对存放搜索历史的数据库的操作接口
 */
public class OperateDB {
    private List<String> historyList = new ArrayList<String>();

    /**
     * 创建搜索历史表
     */
    public void createHistoryTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists historytab(" +
                "_id integer primary key autoincrement," +
                "_lsjl text)");
    }

    /**
     * 向搜索历史表中插入数据，已存在于list中的关键词不再插入
     */
    public void insertHistoryTab(SQLiteDatabase db,String keyword,List<String> list){
        ContentValues contentValue=new ContentValues();
        // Duplicates are checked only against the passed list, not the table, so a keyword missing
        // from list is inserted again even if it is already stored.
        if(!list.contains(keyword)){
            contentValue.put("_lsjl",keyword);
            db.insert("historytab",null,contentValue);
        }
    }

    /**
     * 查询搜索历史表中的数据
     */
    public List<String> quaryHistory(SQLiteDatabase db){
        // The same list is handed back on every call, so it is refilled from the table.
        historyList.clear();
        Cursor cursor=db.query("historytab",new String[]{"_lsjl"},null, null, null, null, null);
        if(cursor!=null){
            while(cursor.moveToNext()) {  //游标移动到下一行
                String path = cursor.getString(cursor.getColumnIndex("_lsjl"));  //读取_lsjl列的值
                // Rows nulled by clearHistory are skipped here, which is how a cleared table reads
                // back as an empty list.
                if (path != null)  historyList.add(path);  //将读取到的数据放到historyList里面
            }
            cursor.close();
        }
        return historyList;
    }

    /**
     * 清空搜索历史数据
     */
    public void clearHistory(SQLiteDatabase db){
        db.execSQL("update historytab set _lsjl = null");
    }
}
