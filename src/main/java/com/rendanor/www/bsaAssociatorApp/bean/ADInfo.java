/*
 * Holds a success flag, a URL, and one block's image list kept in list as raw JSON text for
 * callers to parse.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * 轮播图；list 是一个板块的图片数组（JSON 文本）
 */
public class ADInfo {
	private String success;
	private String list;
	private String url;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
