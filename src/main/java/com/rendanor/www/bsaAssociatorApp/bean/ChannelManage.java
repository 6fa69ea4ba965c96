/*
 * Reads and writes channels through ChannelDao, splitting them by a selected column: 1 for user
 * channels and 0 for the others. Loading turns each database row into a SectionInfo.DataBean.
 * Saving sets the flag on each item and adds it as a row.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import com.rendanor.www.bsaAssociatorApp.dao.ChannelDao;
import com.rendanor.www.bsaAssociatorApp.dao.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户频道（首页显示的板块）与其他频道，保存在数据库中
 */
public class ChannelManage {
	private final ChannelDao channelDao;

	private ChannelManage(SQLHelper helper) {
		channelDao = new ChannelDao(helper);
	}

	public static ChannelManage getManage(SQLHelper helper) {
		// Each call builds a new manager and DAO over the given helper; nothing is cached.
		return new ChannelManage(helper);
	}

	/**
	 * Clears every stored channel, selected or not.
	 */
	public void deleteAllChannel() {
		channelDao.clearFeedTable();
	}

	public List<SectionInfo.DataBean> getUserChannel() {
		return getChannel(1);
	}

	public List<SectionInfo.DataBean> getOtherChannel() {
		return getChannel(0);
	}

	public void saveUserChannel(List<SectionInfo.DataBean> userList) {
		saveChannel(userList, 1);
	}

	public void saveOtherChannel(List<SectionInfo.DataBean> otherList) {
		saveChannel(otherList, 0);
	}

	private List<SectionInfo.DataBean> getChannel(int selected) {
		List<SectionInfo.DataBean> list = new ArrayList<>();
		// Filters on SQLHelper.SELECTED with a bound parameter, e.g. "1" for user channels.
		for (Map<String, String> row : channelDao.listCache(SQLHelper.SELECTED + "= ?",
				new String[] { String.valueOf(selected) })) {
			SectionInfo.DataBean item = new SectionInfo.DataBean();
			item.setSection_Id(row.get(SQLHelper.SECTION_ID));
			item.setName(row.get(SQLHelper.NAME));
			item.setIs_Init(row.get(SQLHelper.IS_INIT));
			// Taken from the query value rather than the row, which matches it because of the
			// filter.
			item.setSelected(selected);
			list.add(item);
		}
		return list;
	}

	private void saveChannel(List<SectionInfo.DataBean> list, int selected) {
		for (SectionInfo.DataBean item : list) {
			// Changes the caller's items, overwriting any earlier selected value before each one
			// is added.
			item.setSelected(selected);
			channelDao.addCache(item);
		}
	}
}
