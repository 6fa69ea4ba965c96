/*
 * Describes a user and also reads the login reply. success and msg report the outcome, while
 * userInfo and token hold nested JSON as raw text that must be parsed again, unlike UserBean_new
 * where they are objects. The profile fields from id to userType are all strings, age and the two
 * counts included, so any numeric use needs a parse first.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 用户；登录接口的回复也用它读，userInfo 与 token 是其中的 JSON 文本
 */
public class UserBean implements Serializable {
	private String success;
	private String msg;
	/**
	 * Raw JSON text of the user object, left for a second parse into the profile fields.
	 */
	private String userInfo;
	/**
	 * Raw JSON text of the token object, which TokenBean can read in a second parse.
	 */
	private String token;
	/**
	 * isnew is the only boolean field; its accessors are isnew() and setIsnew.
	 */
	private boolean isnew;
	private String id;
	private String username;
	private String nickName;
	private String phone;
	private String email;
	private String sex;
	/**
	 * Age is text, e.g. "25", so Integer.parseInt is needed before arithmetic, and parseInt throws
	 * NumberFormatException on a null or empty value.
	 */
	private String age;
	private String birthDateStr;
	private String photoUrl;
	private String coverUrl;
	private String profile;
	/**
	 * The counts are text as well: compared as strings "9" sorts after "10", so parse them before
	 * comparing.
	 */
	private String focusCount;
	private String befocusCount;
	private String userType;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthDateStr() {
		return birthDateStr;
	}

	public void setBirthDateStr(String birthDateStr) {
		this.birthDateStr = birthDateStr;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(String focusCount) {
		this.focusCount = focusCount;
	}

	public String getBefocusCount() {
		return befocusCount;
	}

	public void setBefocusCount(String befocusCount) {
		this.befocusCount = befocusCount;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
