/*
 * Adds alias getters over CommentBean: the critic name is user_name, the thumbs-up count is count,
 * and the detail is content.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * 视频详情中的一条评论：评论人、点赞数与内容
 */
public class DetilsBean extends CommentBean {

	public String getmCriticName() {
		return getUser_name();
	}

	public String getmCriticThumbsUp() {
		return getCount();
	}

	public String getmCriticDetil() {
		return getContent();
	}
}
