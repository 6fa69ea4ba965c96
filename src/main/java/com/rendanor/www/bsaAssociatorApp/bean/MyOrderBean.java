/*
 * Serializable bean with two uses. It reads an order request's reply through success, msg and
 * data, and it holds one delivery address through id, recipient, phone, address and the default
 * flag. Fields of the other use stay null or false.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 订单接口的回复，也是一条收货地址
 */
public class MyOrderBean implements Serializable {
	private String success;
	private String msg;
	private String data;
	private String id;
	private String recipient;
	private String phone;
	private String address;
	/**
	 * False unless set, so an address whose data lacks the flag is not the default.
	 */
	private boolean is_Default;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The getter keeps the field's name, is_Default, rather than a derived isIs_Default.
	 */
	public boolean is_Default() {
		return is_Default;
	}

	public void setIs_Default(boolean is_Default) {
		this.is_Default = is_Default;
	}
}
