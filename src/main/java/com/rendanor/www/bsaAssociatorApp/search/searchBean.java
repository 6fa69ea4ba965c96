/*
 * Holds one search suggestion's name, city, district and location as read-only strings; no setters
 * are declared.
 */
package com.rendanor.www.bsaAssociatorApp.search;

/**
 * 搜索联想的一条：名称、城市、区县与位置
 */
public class searchBean {
	private String name;
	private String city;
	private String district;
	private String location;

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getLocation() {
		return location;
	}
}
