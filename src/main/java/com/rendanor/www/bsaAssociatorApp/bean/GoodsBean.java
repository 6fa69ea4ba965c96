/*
 * Reply holder for orders: success and msg give the outcome, and data holds DataBean entries. Each
 * entry carries goods, order, payment and delivery fields for one order line. Only the nested
 * DataBean is Serializable, so a single entry can go into a Bundle but the whole reply cannot.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表与订单详情
 */
public class GoodsBean {
	private boolean success;
	private String msg;
	/**
	 * Null when the reply carried no data, so callers check before iterating.
	 */
	private List<DataBean> data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Static nested, so an entry can be created without an outer GoodsBean instance.
	 */
	public static class DataBean implements Serializable {
		private String title;
		private String image_Url;
		private String url;
		private String goods_Id;
		/**
		 * od_Id, order_Num and OId are three separate identifiers; only OId is an int.
		 */
		private String od_Id;
		private String order_Num;
		private String stateDescription;
		private String recipient;
		private String phone;
		private String address;
		/**
		 * Times are strings, copied as given.
		 */
		private String creat_Time;
		private String payment_Time;
		/**
		 * These numbers are primitives, so an absent value reads as 0 or 0.0 rather than null.
		 */
		private int OId;
		private int count;
		/**
		 * Floats cannot hold every decimal amount exactly; e.g. 0.1f is stored as a nearby binary
		 * value, so amounts are rounded when formatted.
		 */
		private float price;
		private float unit_Price;
		/**
		 * An int here, while NewsBean keeps its star_Count as a float.
		 */
		private int star_Count;
		/**
		 * An int flag rather than a boolean; this class gives its values no meaning.
		 */
		private int is_Paper;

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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getGoods_Id() {
			return goods_Id;
		}

		public void setGoods_Id(String goods_Id) {
			this.goods_Id = goods_Id;
		}

		public String getOd_Id() {
			return od_Id;
		}

		public void setOd_Id(String od_Id) {
			this.od_Id = od_Id;
		}

		public String getOrder_Num() {
			return order_Num;
		}

		public void setOrder_Num(String order_Num) {
			this.order_Num = order_Num;
		}

		public String getStateDescription() {
			return stateDescription;
		}

		public void setStateDescription(String stateDescription) {
			this.stateDescription = stateDescription;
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

		public String getCreat_Time() {
			return creat_Time;
		}

		public void setCreat_Time(String creat_Time) {
			this.creat_Time = creat_Time;
		}

		public String getPayment_Time() {
			return payment_Time;
		}

		public void setPayment_Time(String payment_Time) {
			this.payment_Time = payment_Time;
		}

		public int getOId() {
			return OId;
		}

		public void setOId(int OId) {
			this.OId = OId;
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

		public float getUnit_Price() {
			return unit_Price;
		}

		public void setUnit_Price(float unit_Price) {
			this.unit_Price = unit_Price;
		}

		public int getStar_Count() {
			return star_Count;
		}

		public void setStar_Count(int star_Count) {
			this.star_Count = star_Count;
		}

		public int getIs_Paper() {
			return is_Paper;
		}

		public void setIs_Paper(int is_Paper) {
			this.is_Paper = is_Paper;
		}
	}
}
