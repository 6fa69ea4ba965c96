/*
 * Holds the server base address, the endpoint URLs built from it, and two pieces of mutable UI
 * state shared across screens. Each URL constant is built once, when the class is first loaded, by
 * joining API with the contents or oauth base path and an endpoint name. Reassigning API later
 * changes only code that reads API directly, such as image and download paths, not these URLs.
 * API_TYPE_COMMUNITY and Section_Id are plain static fields that any screen can read or overwrite.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

/**
 * 接口地址与全局常量
 */
public class Commons {
	/** 后台地址；图片等资源的相对路径也拼在它后面 */
	public static String API = "http://media-portal.example/";
	/**
	 * Base for the home, community, personal, cart and order endpoints; every URL_ constant from
	 * getRollingPic onward is CONTENTS plus a .do name.
	 */
	private static final String CONTENTS = API + "/bsa_contents/api/";
	/**
	 * Base for the login, sendcode, register, thirdlogin and userInfo endpoints.
	 */
	private static final String OAUTH = API + "/bsa_oauth2_server/v1/openapi/";

	// 搜索类型：首页与社区的四个标签
	public static final int API_TYPE_HOME = 0;
	/**
	 * The community tab codes run from 10 to 13, apart from the home code 0.
	 */
	public static final int API_TYPE_Hot = 10;
	public static final int API_TYPE_SQHD = 11;
	public static final int API_TYPE_SQWD = 12;
	public static final int API_TYPE_SQUSER = 13;
	/** 社区当前显示的标签 */
	public static int API_TYPE_COMMUNITY = API_TYPE_Hot;
	/** 首页当前显示的板块 */
	public static String Section_Id = "1";

	// 账户
	public static final String URL_userlogin = OAUTH + "login";
	/**
	 * Account URLs resolve as API + "/bsa_oauth2_server/v1/openapi/" + name, for example ending in
	 * openapi/sendcode.
	 */
	public static final String URL_sendcode = OAUTH + "sendcode";
	public static final String URL_register = OAUTH + "register";
	public static final String URL_thirdlogin = OAUTH + "thirdlogin";
	public static final String URL_userInfo = OAUTH + "userInfo";
	/**
	 * Unlike the other account URLs, this one sits under v1/user rather than v1/openapi.
	 */
	public static final String USER_IDENTIFY = API + "/bsa_oauth2_server/v1/user/identify";

	// 首页
	public static final String URL_getRollingPic = CONTENTS + "getRollingPic.do";
	/**
	 * With API set to a base B, this resolves to B + "/bsa_contents/api/querySectionContent.do".
	 */
	public static final String URL_querySectionContent = CONTENTS + "querySectionContent.do";
	public static final String URL_playVideo = CONTENTS + "playVideo.do";
	public static final String URL_queryPastJournal = CONTENTS + "queryPastJournal.do";
	public static final String URL_filterPastJournal = CONTENTS + "filterPastJournal.do";
	public static final String URL_queryTheoreticalGardenSubList = CONTENTS + "queryTheoreticalGardenSubList.do";
	public static final String URL_queryComments = CONTENTS + "queryComments.do";
	public static final String URL_writeComment = CONTENTS + "writeComment.do";
	public static final String URL_replyComment = CONTENTS + "replyComment.do";
	public static final String URL_queryReplyComments = CONTENTS + "queryReplyComments.do";
	public static final String URL_clickCollection = CONTENTS + "clickCollection.do";
	public static final String URL_clickGood = CONTENTS + "clickGood.do";
	public static final String URL_liveVideo = CONTENTS + "liveVideo.do";

	// 社区
	public static final String URL_getWorksList = CONTENTS + "getWorksList.do";
	public static final String URL_addWorks = CONTENTS + "addWorks.do";
	public static final String URL_getHotActivityList = CONTENTS + "getHotActivityList.do";
	public static final String URL_getActivityDetail = CONTENTS + "getActivityDetail.do";
	public static final String URL_getActivityTypeList = CONTENTS + "getActivityTypeList.do";
	public static final String URL_addActivity = CONTENTS + "addActivity.do";
	public static final String URL_addActivityShareCount = CONTENTS + "addActivityShareCount.do";
	public static final String URL_getComments = CONTENTS + "getComments.do";
	public static final String URL_addComment = CONTENTS + "addComment.do";
	public static final String URL_praise = CONTENTS + "praise.do";
	public static final String URL_collect = CONTENTS + "collect.do";
	/**
	 * The string, not the constant name, forms the request path, so the cancleCollect spelling
	 * must stay as written.
	 */
	public static final String URL_cancleCollect = CONTENTS + "cancleCollect.do";
	public static final String URL_getHotTopicList = CONTENTS + "getHotTopicList.do";
	public static final String URL_addTopic = CONTENTS + "addTopic.do";
	public static final String URL_getTopicDetail = CONTENTS + "getTopicDetail.do";
	public static final String URL_addTopicQuestion = CONTENTS + "addTopicQuestion.do";
	public static final String URL_addTopicReply = CONTENTS + "addTopicReply.do";
	public static final String URL_addFocus = CONTENTS + "addFocus.do";
	public static final String URL_getHotUserList = CONTENTS + "getHotUserList.do";
	public static final String URL_focusUser = CONTENTS + "focusUser.do";
	public static final String URL_cancelFocusUser = CONTENTS + "cancelFocusUser.do";
	public static final String URL_getMyFocusedUsers = CONTENTS + "getMyFocusedUsers.do";
	public static final String URL_getFocuseMeUsers = CONTENTS + "getFocuseMeUsers.do";
	/**
	 * The His and My list endpoints differ only in their .do name.
	 */
	public static final String URL_getHisWorksList = CONTENTS + "getHisWorksList.do";

	// 我的
	public static final String URL_getMyWorksList = CONTENTS + "getMyWorksList.do";
	public static final String URL_getMyTopicQuestions = CONTENTS + "getMyTopicQuestions.do";
	public static final String URL_getMyTopicReplys = CONTENTS + "getMyTopicReplys.do";
	public static final String URL_getMyActivityList = CONTENTS + "getMyActivityList.do";
	public static final String URL_getMyCollectList = CONTENTS + "getMyCollectList.do";
	public static final String URL_getMessageList = CONTENTS + "getMessageList.do";
	/**
	 * Read by DownLoadApkIntentService, which expects success, versionCode, versionName and url in
	 * the JSON reply.
	 */
	public static final String URL_checkVersion = CONTENTS + "checkVersion.do";

	// 购物车与订单
	public static final String URL_addShoppingCard = CONTENTS + "addShoppingCard.do";
	/**
	 * Cart endpoints use both the Card and Car spellings, and each string must match its server
	 * path exactly.
	 */
	public static final String URL_queryShoppingCar = CONTENTS + "queryShoppingCar.do";
	public static final String URL_deleteShoppingCardDetail = CONTENTS + "deleteShoppingCardDetail.do";
	public static final String URL_addOrder = CONTENTS + "addOrder.do";
	public static final String URL_queryAddress = CONTENTS + "queryAddress.do";
	public static final String URL_addAddress = CONTENTS + "addAddress.do";
	public static final String URL_updateAddress = CONTENTS + "updateAddress.do";
	public static final String URL_deleteAddress = CONTENTS + "deleteAddress.do";
	public static final String URL_paymentOrder = CONTENTS + "paymentOrder.do";
	public static final String URL_Wxpay = CONTENTS + "Wxpay.do";
	public static final String URL_queryOrderList = CONTENTS + "queryOrderList.do";
	public static final String URL_getUnpaidOrderDetail = CONTENTS + "getUnpaidOrderDetail.do";
	public static final String URL_cancelOrder = CONTENTS + "cancelOrder.do";
	public static final String URL_submitOrderScore = CONTENTS + "submitOrderScore.do";
	public static final String URL_requestRefund = CONTENTS + "requestRefund.do";
}
