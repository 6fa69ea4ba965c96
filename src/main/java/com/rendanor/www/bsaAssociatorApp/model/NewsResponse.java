/*
 * Generic serializable envelope holding a result code, error text and a typed body payload.
 */
package com.rendanor.www.bsaAssociatorApp.model;

import java.io.Serializable;

public class NewsResponse<T> implements Serializable{
	private static final long serialVersionUID = -686453405647539973L;
	public int showapi_res_code;
    public String showapi_res_error;
    public  T showapi_res_body;
}
