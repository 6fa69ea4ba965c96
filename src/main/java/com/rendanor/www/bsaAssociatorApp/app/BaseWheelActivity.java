/*
 * Loads a province, city and district tree from a JSON asset into name-keyed lookup maps for
 * subclasses. It then sets the current selection to the first district of the first city of the
 * first province, along with its zip code. Subclasses call initProvinceDatas before reading the
 * maps or the current names.
 */
package com.rendanor.www.bsaAssociatorApp.app;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 省、市、区三级地址的数据，读自 assets/province_data.json
 */
public class BaseWheelActivity extends Activity {
	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 - 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * Null until initProvinceDatas succeeds, unlike the district and zip code, which start as
	 * empty strings.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	/**
	 * 读入全部数据，当前选中为第一个省的第一个市的第一个区
	 */
	protected void initProvinceDatas() {
		try {
			// The whole file is read into memory, 4 KB at a time, before parsing.
			InputStream in = getAssets().open("province_data.json");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Expects an array of provinces, each with a name and a city array; each city has a
			// name and an area array, and each area has a name and a zipcode.
			JSONArray provinces = new JSONArray(bytes.toString("UTF-8"));
			mProvinceDatas = new String[provinces.length()];
			for (int p = 0; p < provinces.length(); p++) {
				JSONObject province = provinces.getJSONObject(p);
				mProvinceDatas[p] = province.getString("name");
				JSONArray cities = province.getJSONArray("city");
				String[] cityNames = new String[cities.length()];
				for (int c = 0; c < cities.length(); c++) {
					JSONObject city = cities.getJSONObject(c);
					cityNames[c] = city.getString("name");
					JSONArray areas = city.getJSONArray("area");
					String[] areaNames = new String[areas.length()];
					for (int a = 0; a < areas.length(); a++) {
						JSONObject area = areas.getJSONObject(a);
						areaNames[a] = area.getString("name");
						// Keyed by district name alone, so the same district name under another
						// city replaces the earlier zip code; city names behave the same way in
						// mDistrictDatasMap.
						mZipcodeDatasMap.put(areaNames[a], area.getString("zipcode"));
					}
					mDistrictDatasMap.put(cityNames[c], areaNames);
				}
				mCitisDatasMap.put(mProvinceDatas[p], cityNames);
			}
			// An empty file, or a first province with no cities or districts, throws an index
			// error here, which is caught below like a parse error.
			mCurrentProviceName = mProvinceDatas[0];
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		} catch (Exception e) {
			// Any failure is only printed; fields filled before it keep their values.
			e.printStackTrace();
		}
	}
}
