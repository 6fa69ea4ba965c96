/*
 * Holds the data for one video's detail view as plain mutable fields: the video's address, title,
 * counts and text, its author's picture, name and time, and a list of DetilsBean entries. It is
 * filled either all at once through the nine-argument constructor or piecemeal through the setters
 * after the no-argument constructor. Nothing is validated, so any field may stay null.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.util.ArrayList;

public class VideosDetilBean {
	
	private String mVideosUrl;
	private String mVideosTitle;
	private String mVideosOpenNum;
	private String mVideosDetil;
	private String mVideosThumbsUp;
	private String AuthorImageUrl;
	private String AuthorName;
	private String AuthorTime;
	/**
	 * The constructor, setter and getter all pass this list reference through without copying it,
	 * so a caller that changes the returned list changes the bean's contents too.
	 */
	private ArrayList<DetilsBean> mDetilsList;
	
	
	public VideosDetilBean() {
		super();
	}
	
	public VideosDetilBean(String mVideosUrl, String mVideosTitle, String mVideosOpenNum, String mVideosDetil,
			String mVideosThumbsUp, String authorImageUrl, String authorName, String authorTime,
			ArrayList<DetilsBean> mDetilsList) {
		super();
		this.mVideosUrl = mVideosUrl;
		this.mVideosTitle = mVideosTitle;
		this.mVideosOpenNum = mVideosOpenNum;
		this.mVideosDetil = mVideosDetil;
		this.mVideosThumbsUp = mVideosThumbsUp;
		AuthorImageUrl = authorImageUrl;
		AuthorName = authorName;
		AuthorTime = authorTime;
		this.mDetilsList = mDetilsList;
	}

	public String getmVideosUrl() {
		return mVideosUrl;
	}
	public void setmVideosUrl(String mVideosUrl) {
		this.mVideosUrl = mVideosUrl;
	}
	public String getmVideosTitle() {
		return mVideosTitle;
	}
	public void setmVideosTitle(String mVideosTitle) {
		this.mVideosTitle = mVideosTitle;
	}
	/**
	 * Counts are kept as String and never parsed here, so a value such as "1200" arrives and
	 * leaves in whatever text form its source used.
	 */
	public String getmVideosOpenNum() {
		return mVideosOpenNum;
	}
	public void setmVideosOpenNum(String mVideosOpenNum) {
		this.mVideosOpenNum = mVideosOpenNum;
	}
	public String getmVideosDetil() {
		return mVideosDetil;
	}
	public void setmVideosDetil(String mVideosDetil) {
		this.mVideosDetil = mVideosDetil;
	}
	public String getmVideosThumbsUp() {
		return mVideosThumbsUp;
	}
	public void setmVideosThumbsUp(String mVideosThumbsUp) {
		this.mVideosThumbsUp = mVideosThumbsUp;
	}
	public String getAuthorImageUrl() {
		return AuthorImageUrl;
	}
	public void setAuthorImageUrl(String authorImageUrl) {
		AuthorImageUrl = authorImageUrl;
	}
	public String getAuthorName() {
		return AuthorName;
	}
	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}
	
	public String getAuthorTime() {
		return AuthorTime;
	}
	public void setAuthorTime(String authorTime) {
		AuthorTime = authorTime;
	}
	public ArrayList<DetilsBean> getmDetilsList() {
		return mDetilsList;
	}
	public void setmDetilsList(ArrayList<DetilsBean> mDetilsList) {
		this.mDetilsList = mDetilsList;
	}
	/**
	 * The list is printed through ArrayList's own toString, which renders each DetilsBean with its
	 * toString inside square brackets; a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "VideosDetilBean [mVideosUrl=" + mVideosUrl + ", mVideosTitle=" + mVideosTitle + ", mVideosOpenNum="
				+ mVideosOpenNum + ", mVideosDetil=" + mVideosDetil + ", mVideosThumbsUp=" + mVideosThumbsUp
				+ ", AuthorImageUrl=" + AuthorImageUrl + ", AuthorName=" + AuthorName + ", AuthorTime=" + AuthorTime
				+ ", mDetilsList=" + mDetilsList + "]";
	}

	
	
}
