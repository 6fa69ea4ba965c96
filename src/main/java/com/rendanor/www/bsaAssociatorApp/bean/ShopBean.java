/*
 * Describes one shopping-cart row and also reads the query reply. success, msg and data carry the
 * reply, with data holding the row array as JSON text that needs a second parse. The remaining
 * fields, from scd_Id to isChecked, describe a single item.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 购物车的一行；查询接口的回复也用它读，data 是行数组（JSON 文本）
 */
public class ShopBean implements Serializable {
	/**
	 * success is kept as text, not a boolean, so callers compare its value rather than test it.
	 */
	private String success;
	private String msg;
	/**
	 * Raw JSON text of the rows; nothing here parses it into ShopBean objects.
	 */
	private String data;
	private String scd_Id;
	private String shopping_Car_Id;
	private String title;
	private String image_Url;
	private int count;
	private float price;
	private boolean is_Paper;
	/**
	 * Selection state kept beside the server fields, read with isChecked and written with
	 * setIsChecked.
	 */
	private boolean isChecked;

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

	public String getScd_Id() {
		return scd_Id;
	}

	public void setScd_Id(String scd_Id) {
		this.scd_Id = scd_Id;
	}

	public String getShopping_Car_Id() {
		return shopping_Car_Id;
	}

	public void setShopping_Car_Id(String shopping_Car_Id) {
		this.shopping_Car_Id = shopping_Car_Id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_Url() {
		return image_Url;
	}

	public void setImage_Url(String image_Url) {
		this.image_Url = image_Url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public boolean is_Paper() {
		return is_Paper;
	}

	public void setIs_Paper(boolean is_Paper) {
		this.is_Paper = is_Paper;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
