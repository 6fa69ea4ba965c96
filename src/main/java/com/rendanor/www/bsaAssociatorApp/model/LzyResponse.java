/*
 * Generic serializable response envelope: an integer code, a message and a typed data payload.
 */
package com.rendanor.www.bsaAssociatorApp.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable{
	private static final long serialVersionUID = 5213230387175987834L;
	public int code;
    public String msg;
    public  T data;
}
