/*
 * Serializable item of a home block, also used to read list replies through success and msg.
 * NewsAdapter reads display_Type, image_Url1, title, introduction, comment_Count, sale_Price,
 * isBuy and add_Time, while PeriodicalsAdapter reads image_Url1, title and introduction. Most
 * fields are strings, including counts and prices; star_Count is a float, good_Count is an int,
 * and is_Collection and is_Top are booleans.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 首页各板块的内容；列表接口的回复也用它读
 */
public class NewsBean implements Serializable {
	private String success;
	private String msg;
	private String section_Id;
	private String resource_Id;
	/**
	 * NewsAdapter compares this with "3" to choose the large-image layout; null or any other value
	 * gives the small image.
	 */
	private String display_Type;
	private String title;
	private String author;
	/**
	 * May hold HTML; both adapters render it with Html.fromHtml after turning null into an empty
	 * string.
	 */
	private String introduction;
	/**
	 * A path that the adapters prefix with Commons.API before loading.
	 */
	private String image_Url1;
	private String htmlUrl;
	private String video_Url;
	private String add_Time;
	/**
	 * Read as text together with isBuy: NewsAdapter shows "￥" plus this value instead of add_Time
	 * when isBuy is "0" and this value is not "0".
	 */
	private String sale_Price;
	private String isBuy;
	/**
	 * NewsAdapter shows this string followed by the comments label.
	 */
	private String comment_Count;
	private String play_Count;
	private String count;
	private String label_Name;
	private String labelId;
	/**
	 * A float, so fractional ratings are kept; it reads as 0 when never set.
	 */
	private float star_Count;
	private int good_Count;
	/**
	 * Both flags read as false when never set.
	 */
	private boolean is_Collection;
	private boolean is_Top;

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

	public String getSection_Id() {
		return section_Id;
	}

	public void setSection_Id(String section_Id) {
		this.section_Id = section_Id;
	}

	public String getResource_Id() {
		return resource_Id;
	}

	public void setResource_Id(String resource_Id) {
		this.resource_Id = resource_Id;
	}

	public String getDisplay_Type() {
		return display_Type;
	}

	public void setDisplay_Type(String display_Type) {
		this.display_Type = display_Type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getImage_Url1() {
		return image_Url1;
	}

	public void setImage_Url1(String image_Url1) {
		this.image_Url1 = image_Url1;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getVideo_Url() {
		return video_Url;
	}

	public void setVideo_Url(String video_Url) {
		this.video_Url = video_Url;
	}

	public String getAdd_Time() {
		return add_Time;
	}

	public void setAdd_Time(String add_Time) {
		this.add_Time = add_Time;
	}

	public String getSale_Price() {
		return sale_Price;
	}

	public void setSale_Price(String sale_Price) {
		this.sale_Price = sale_Price;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getComment_Count() {
		return comment_Count;
	}

	public void setComment_Count(String comment_Count) {
		this.comment_Count = comment_Count;
	}

	public String getPlay_Count() {
		return play_Count;
	}

	public void setPlay_Count(String play_Count) {
		this.play_Count = play_Count;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getLabel_Name() {
		return label_Name;
	}

	public void setLabel_Name(String label_Name) {
		this.label_Name = label_Name;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public float getStar_Count() {
		return star_Count;
	}

	public void setStar_Count(float star_Count) {
		this.star_Count = star_Count;
	}

	public int getGood_Count() {
		return good_Count;
	}

	public void setGood_Count(int good_Count) {
		this.good_Count = good_Count;
	}

	/**
	 * The boolean getters keep the field names is_Collection and is_Top.
	 */
	public boolean is_Collection() {
		return is_Collection;
	}

	public void setIs_Collection(boolean is_Collection) {
		this.is_Collection = is_Collection;
	}

	public boolean is_Top() {
		return is_Top;
	}

	public void setIs_Top(boolean is_Top) {
		this.is_Top = is_Top;
	}
}
