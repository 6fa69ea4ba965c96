/*
 * Holds the access token of a login; UserBean_new reads it as its token object, and it is
 * Serializable so it can be stored or passed whole.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 登录凭证
 */
public class TokenBean implements Serializable {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
