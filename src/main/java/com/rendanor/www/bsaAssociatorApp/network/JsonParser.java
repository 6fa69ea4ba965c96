package com.rendanor.www.bsaAssociatorApp.network;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 * @ClassName: JsonParser
 * @Description: 解析泛型bean 数据 fastjson 完成
 * @param <T>
 * 
 */
public class JsonParser<T> {
	/**
	 * 将整个json对象字符串解析为一个bean
	 * 
	 * @param resultStr
	 * @param cls
	 * @return
	 */
	public T parserJsonBean(String resultStr, Class<T> cls) {
		// The org.json parse requires a top-level object; an array or invalid text throws, and the
		// method returns null.
		try {
			JSONObject json = new JSONObject(resultStr);
			return com.alibaba.fastjson.JSONObject.parseObject(resultStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * json字符串解析获得data数据
	 * 
	 * @param shopStr
	 * @param cls
	 * @return
	 */
	public List<T> parserJsondata(String shopStr, Class<T> cls) {
		List<T> list = null;
		try {
			JSONObject json = new JSONObject(shopStr);
			// getJSONArray throws when data is missing or not an array, so that case also ends as
			// a null list.
			if (json.getJSONArray("data") != null) {
				list = com.alibaba.fastjson.JSONObject.parseArray(
						json.getString("data"), cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * json字符串解析获得pictureList数据
	 * 
	 * @param shopStr
	 * @param cls
	 * @return
	 */
	public List<T> parserJsonpictureList(String shopStr, Class<T> cls) {
		List<T> list = null;
		try {
			JSONObject json = new JSONObject(shopStr);
			// As with data: a missing or non-array pictureList returns null through the catch.
			if (json.getJSONArray("pictureList") != null) {
				list = com.alibaba.fastjson.JSONObject.parseArray(
						json.getString("pictureList"), cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * @param shopStr
	 * @param cls
	 * @return
	 */
	public List<T> parserJsonList(String shopStr, Class<T> cls) {
		// The text must be a JSON array. Returns null on any parse failure; callers must check for
		// it.
		List<T> list = null;
		try {
			JSONArray json = new JSONArray(shopStr);

			list = com.alibaba.fastjson.JSONObject.parseArray(shopStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
