/*
 * Declares cache operations for SectionInfo.DataBean records: add, then delete, update and query
 * with where clauses and argument arrays, returning rows as column-to-value maps.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import android.content.ContentValues;

import com.rendanor.www.bsaAssociatorApp.bean.SectionInfo;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	boolean addCache(SectionInfo.DataBean datas);// 添加缓存 

	boolean deleteCache(String where, String[] whereValue); // 删除缓存

	boolean updateCache(ContentValues values, String where, String[] whereValue);// 修改缓存

	/**
	 * Returns one cache entry as a map, whereas listCache below returns every matching entry.
	 */
	public Map<String,String> viewCache(String selection, String[] selectionArgs);// 根据条件查询摸个单独缓存

	public List<Map<String, String>> listCache(String selection,String[] selectionArgs); // 列出所有缓存

	void clearFeedTable();


}
