/*
 * Reads the login reply with token and userInfo as nested objects, so a single Gson pass fills
 * TokenBean and UserInfoBean directly. Unlike UserBean it holds no phone or userType. The outer
 * class is not Serializable, though both nested types are.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 登录接口的回复，userInfo 与 token 为对象
 */
public class UserBean_new {
	/**
	 * success is text. Its getter is named isSuccess but returns that String, so callers compare
	 * its value rather than test it.
	 */
	private String success;
	private String msg;
	/**
	 * Gson leaves this null when the reply has no token object, so check it before calling
	 * getAccessToken.
	 */
	private TokenBean token;
	private UserInfoBean userInfo;

	public String isSuccess() {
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

	public TokenBean getToken() {
		return token;
	}

	public void setToken(TokenBean token) {
		this.token = token;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Profile of the logged-in user, with every field a string, age and counts included. It is
	 * Serializable so it can be stored or passed whole.
	 */
	public static class UserInfoBean implements Serializable {
		private String id;
		private String username;
		private String nickName;
		private String email;
		private String sex;
		private String age;
		private String birthDateStr;
		private String photoUrl;
		private String coverUrl;
		private String profile;
		private String focusCount;
		private String befocusCount;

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
	}
}
