/*
 * Reads the live-video list reply: a success flag and a list of DataBean entries. Each entry names
 * a stream by type, domain, app name and stream name, and also carries its play URL, cover image,
 * title, name and start time, all as text.
 */
package com.rendanor.www.bsaAssociatorApp.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表
 */
public class LiveVideoBean implements Serializable {
	private boolean success;
	private List<DataBean> data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Serializable like the outer class, so the whole list can be serialized.
	 */
	public static class DataBean implements Serializable {
		private String videoType;
		private String domain;
		private String appName;
		private String streamName;
		private String startTime;
		/**
		 * liveUrl is kept as sent; nothing here builds it from domain, appName and streamName.
		 */
		private String liveUrl;
		private String imgUrl;
		private String title;
		private String name;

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

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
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

	@Override
	public String toString() {
		// DataBean has no toString of its own, so entries print as class name and hash.
		return "LiveVideoBean{success=" + success + ", data=" + data + "}";
	}
}
