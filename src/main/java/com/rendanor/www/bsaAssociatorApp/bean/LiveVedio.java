/*
 * Serializable description of a live stream or recording. It holds a success flag, the video type,
 * the domain, app name and stream name as separate parts, a full liveUrl, a cover image URL, a
 * title and a name. Every field is a string, and no URL is built from the parts here.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;

/**
 * 直播流或录播
 */
public class LiveVedio implements Serializable {
	private String success;
	/**
	 * A string; any comparison of its values happens in the caller, not here.
	 */
	private String videoType;
	/**
	 * Stored apart from liveUrl; setting one does not update the other.
	 */
	private String domain;
	private String appName;
	private String streamName;
	private String liveUrl;
	private String imgUrl;
	private String title;
	private String name;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
