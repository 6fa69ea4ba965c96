/*
 * Stores a user's bookshelf in the SQLite table Bookself: rows are inserted, renamed, deleted,
 * moved to the top and queried by user, book id and type. Every method gets its database from the
 * DbOpenHelper held in dbHelper and, on its normal path, calls closeDB on that helper once the
 * statement finishes. Each call therefore opens the database afresh, and callers need no setup
 * beyond constructing the DAO. Values are bound through "?" placeholders except in deleteBook,
 * where the id list is placed into the SQL text. When the database is not open, the guarded
 * methods only log and change nothing.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.rendanor.www.bsaAssociatorApp.bean.BookInfo;

import java.util.ArrayList;

public class BookDao {
    /**
     * Obtained through DbOpenHelper.getInstance rather than a constructor; closeDB on it ends each
     * method below.
     */
    public DbOpenHelper dbHelper;

    public static final String TABLE_NAME = "Bookself";
    public static final String ID = "Id";
    public static final String COLUMN_NAME_BOOKID = "BookId";
    public static final String COLUMN_NAME_BOOKNAME = "BookName";
    public static final String COLUMN_NAME_BOOKIMG = "Bookimg";
    public static final String COLUMN_NAME_BOOKPATH = "BookPath";
    public static final String COLUMN_NAME_USERID = "UserId";
    public static final String COLUMN_NAME_TYPE = "type";

    public BookDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Description:
     * 更新书籍信息
     *
     * @param data_id                id
     * @param data_articleThumbnail 书籍名称
     * @param data_image             书籍封面
     * @param data_intro             书籍链接
     */
    public void updateBook(String data_id,String data_articleThumbnail,String data_image,String data_intro){
        SQLiteDatabase db  = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Only the name, cover and path change. The row is chosen by BookId alone, so a book
            // stored for several users is updated for all of them.
            String sql = "update "+TABLE_NAME+" set "+
                    COLUMN_NAME_BOOKNAME+"=?,"+
                    COLUMN_NAME_BOOKIMG+"=?,"+
                    COLUMN_NAME_BOOKPATH+"=? where "+
                    COLUMN_NAME_BOOKID+"=?";
            db.execSQL(sql, new String[]{data_articleThumbnail, data_image, data_intro, data_id});
        }else{
            Log.i("tag","数据库未打开");
        }
        dbHelper.closeDB();
    }

    /**
     * Description:
     * 更新个人资料中头像链接
     *
     * @param UserId                  用户id
     * @param protraitHttp            头像链接
     */
    public void updateBookselfUrl(String UserId,String protraitHttp){
        SQLiteDatabase db  = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Writes the Portrait column, which has no constant above; every row belonging to the
            // user gets the same value.
            String sql = "update "+TABLE_NAME+" set "+
                    "Portrait"+"=?"+
                    " where "+COLUMN_NAME_USERID+"=?";
            db.execSQL(sql, new String[]{protraitHttp, UserId});
        }else{
            Log.i("tag","数据库未打开");
        }
        dbHelper.closeDB();
    }

    /**
     * Description:
     *
     * @param id                      id
     * @param data_title            标题
     * @param data_image             图片
     * @param data_link                链接
     * @param data_uid              uid
     * @param type                    type
     */
    public void addBook(String id,String data_title,String data_image,String data_link,String data_uid,String type){

        SQLiteDatabase db  = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // The Id column is left out of the insert, so its value comes from the table
            // definition. The type is stored as given and is what inquireBook later matches with
            // LIKE.
            String sql = "insert into "+TABLE_NAME+" ("+
                    COLUMN_NAME_BOOKID+","+
                    COLUMN_NAME_BOOKNAME+","+
                    COLUMN_NAME_BOOKIMG+","+
                    COLUMN_NAME_BOOKPATH+","+
                    COLUMN_NAME_USERID+","+
                    COLUMN_NAME_TYPE+
                    ") values(?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{id,data_title, data_image, data_link, data_uid,type});
        }else{
            Log.i("tag","数据库未打开");
        }
        dbHelper.closeDB();
    }

    /**
     * Description:
     * 删除书籍
     * @param data_ids 书籍id列表
     */
    public void deleteBook(String data_ids){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // data_ids goes into the IN list as literal SQL text, so it must already be a
            // comma-separated list such as "3,7", which removes the rows whose BookId is 3 or 7
            // for every user.
            String sql = "delete from "+TABLE_NAME+" where "+COLUMN_NAME_BOOKID+" in ("+data_ids+")";
            db.execSQL(sql);
        }else{
            Log.i("tag","数据库未打开");
        }
        dbHelper.closeDB();
    }

    /**
     * Description:
     * 置顶：书架按 Id 的顺序列出，这本书的 Id 改为比最小的还小
     * @param data_id 书籍id
     * @param data_uid 用户id
     */
    public void toTop(String data_id,String data_uid){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The subquery takes the minimum Id over the whole table, not just this user's rows. If
        // the smallest Id is 1, the book becomes 0, and a later toTop on another book gives that
        // one -1. This method does not check isOpen first.
        db.execSQL("update "+TABLE_NAME+" set "+ID+" = (select min("+ID+") from "+TABLE_NAME+") - 1 where "
                +COLUMN_NAME_BOOKID+" = ? and "+COLUMN_NAME_USERID+" = ?", new String[]{data_id, data_uid});
        dbHelper.closeDB();
    }

    /**
     * Description:
     * 查询书籍是否下载
     * @param book_id  书籍id
     * @return 返回是否下载
     */
    public boolean isDownload(String book_id,String uid){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            String sql = "select "+COLUMN_NAME_BOOKNAME+" from "+TABLE_NAME+" where "+COLUMN_NAME_USERID+" = ?"+" and "+COLUMN_NAME_BOOKID+" = ?"+" ";
            Cursor cursor = db.rawQuery(sql, new String[]{uid,book_id});
            // The loop returns true at the first row whose BookName is non-null and non-empty, so
            // later rows are never read.
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BOOKNAME));
                if(!TextUtils.isEmpty(name))//已经下载
                    return true;
            }
            if(!cursor.isClosed())
                cursor.close();
            dbHelper.closeDB();
        }else{
            Log.i("tag","数据库未打开");
        }
        // False covers three cases: no matching row, only rows with empty names, and an unopened
        // database.
        return false;
    }

    /**
     * Description:
     * 按用户和类型查询已下载书籍
     *
     * @param db        数据库db对象
     * @param owbList   结果书籍集合
     * @param id        用户id
     * @param data_type 书籍类型
     * @return 返回书籍集合
     */
    public ArrayList<BookInfo> inquireBook(SQLiteDatabase db,ArrayList<BookInfo> owbList, String id,String data_type){
        SQLiteDatabase db1 = dbHelper.getReadableDatabase();
        if(db1.isOpen()){
            // The type is matched with LIKE and wildcards on both sides, so a data_type of "pdf"
            // also matches a stored type of "epub,pdf".
            String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_USERID+" = ?  and "+COLUMN_NAME_TYPE+" like ?";
            Cursor cursor = db1.rawQuery(sql, new String[]{String.valueOf(id), "%"+data_type+"%"});
            // Rows come back in the database's default order, because the query gives no ORDER BY.
            while(cursor.moveToNext()){
                String rowId= cursor.getString(cursor.getColumnIndex(ID));
                String bookId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BOOKID));
                String bookName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BOOKNAME));
                String bookImg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BOOKIMG));
                String bookPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BOOKPATH));
                String type = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE));

                // Arguments follow the BookInfo constructor order: Id, BookId, BookName, Bookimg,
                // BookPath, type.
                owbList.add(new BookInfo(rowId, bookId, bookName, bookImg, bookPath, type));//将书籍添加到书籍集合类
            }
            if(!cursor.isClosed())
                cursor.close();
            dbHelper.closeDB();
        }else{
            Log.i("tag","数据库未打开");
        }
        // Rows are appended to the list the caller passed, which is not cleared first. That list
        // must therefore be non-null, and any earlier entries stay ahead of the new ones.
        return owbList;//返回数据库所有已下载书籍
    }
}
