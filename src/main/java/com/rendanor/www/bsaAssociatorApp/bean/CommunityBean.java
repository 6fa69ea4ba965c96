/*
 * Serializable bean with one flat set of fields shared by works, activities, topics, users,
 * comments and messages. Any single item fills only the fields its kind carries, and the rest stay
 * null or false. It is also read as a list reply, where success and message give the outcome and
 * data holds the payload as raw text. Most values are strings, counts and times included;
 * praiseCount is the only int, and collected, isFocused and can_reply are the only booleans.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 社区的作品、活动、话题、用户、评论与消息；列表接口的回复也用它读
 */
public class CommunityBean implements Serializable {
	private String success;
	private String message;
	/**
	 * A String, so a nested list or object arrives as text that a caller parses a second time, for
	 * example into further CommunityBean items.
	 */
	private String data;
	private String id;
	private String key;
	private String title;
	private String content;
	private String url;
	private String shareUrl;
	private String pictureUrl;
	private String display_Type;
	/**
	 * Times are kept as preformatted strings and shown as given; this class parses no dates.
	 */
	private String addTimeStr;
	/**
	 * These counts are strings, so arithmetic needs parsing first, and an absent count stays null.
	 */
	private String commentCount;
	private String collectCount;
	private String shareCount;
	/**
	 * An int that reads as 0 when never set, unlike the string counts, which stay null.
	 */
	private int praiseCount;
	/**
	 * These flags read as false until set.
	 */
	private boolean collected;
	private boolean isFocused;
	private boolean can_reply;
	/**
	 * Start and end times of the activity and of its signup period, all kept as strings.
	 */
	private String activityStartTimeStr;
	private String activityEndTimeStr;
	private String signupStartTimeStr;
	private String signupEndTimeStr;
	/**
	 * Stored as plain strings with no format checks.
	 */
	private String contacts;
	private String contactWay;
	private String typeStr;
	private String userId;
	private String userName;
	/**
	 * photo and photoUrl are separate fields; neither is derived from the other here.
	 */
	private String photo;
	private String photoUrl;
	private String cover;
	private String profile;
	private String stateStr;
	/**
	 * Each of these counts is a string, copied as given.
	 */
	private String focusCount;
	private String befocusCount;
	private String postCount;
	private String questionCount;
	private String replyCount;
	/**
	 * Plain text; any structure inside is for the caller to parse.
	 */
	private String questionList;
	private String topicReply;
	/**
	 * state and stateStr are separate fields; this class does not derive one from the other.
	 */
	private String state;
	private String send_time;
	private String name;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getDisplay_Type() {
		return display_Type;
	}

	public void setDisplay_Type(String display_Type) {
		this.display_Type = display_Type;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isFocused() {
		return isFocused;
	}

	public void setIsFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public boolean isCan_reply() {
		return can_reply;
	}

	public void setCan_reply(boolean can_reply) {
		this.can_reply = can_reply;
	}

	public String getActivityStartTimeStr() {
		return activityStartTimeStr;
	}

	public void setActivityStartTimeStr(String activityStartTimeStr) {
		this.activityStartTimeStr = activityStartTimeStr;
	}

	public String getActivityEndTimeStr() {
		return activityEndTimeStr;
	}

	public void setActivityEndTimeStr(String activityEndTimeStr) {
		this.activityEndTimeStr = activityEndTimeStr;
	}

	public String getSignupStartTimeStr() {
		return signupStartTimeStr;
	}

	public void setSignupStartTimeStr(String signupStartTimeStr) {
		this.signupStartTimeStr = signupStartTimeStr;
	}

	public String getSignupEndTimeStr() {
		return signupEndTimeStr;
	}

	public void setSignupEndTimeStr(String signupEndTimeStr) {
		this.signupEndTimeStr = signupEndTimeStr;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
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

	public String getPostCount() {
		return postCount;
	}

	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getQuestionList() {
		return questionList;
	}

	public void setQuestionList(String questionList) {
		this.questionList = questionList;
	}

	public String getTopicReply() {
		return topicReply;
	}

	public void setTopicReply(String topicReply) {
		this.topicReply = topicReply;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
