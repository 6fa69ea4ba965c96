/*
 * Reads the past-issue filter by year and month. y and m name the month, list holds that month's
 * issues as raw JSON text for a second parse, and title through author describe a single issue.
 * Every field is a String, success included.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * 往期期刊按年月的筛选；list 是该月的期刊（JSON 文本）
 */
public class periodicalBean {
	private String success;
	/**
	 * Year and month are kept as text; parse them before any numeric comparison or sort.
	 */
	private String y;
	private String m;
	/**
	 * Raw JSON text, not a List, so it must be parsed again to get the issues.
	 */
	private String list;
	private String title;
	private String introduction;
	private String resource_Id;
	private String summary;
	private String source;
	private String author;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getResource_Id() {
		return resource_Id;
	}

	public void setResource_Id(String resource_Id) {
		this.resource_Id = resource_Id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
