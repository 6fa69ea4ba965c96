/*
 * Result of a focus or unfocus request: a boolean success, false by default, and a message.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * 关注、取消关注的结果
 */
public class FocusBean {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
