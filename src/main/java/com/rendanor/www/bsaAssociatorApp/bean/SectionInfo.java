/*
 * Holds the section (channel) list reply: a success flag and a list of DataBean entries. Each
 * entry carries an id, a name, an init marker and a local selected flag, and ChannelDao writes all
 * four into the channel table.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 板块（频道）列表
 */
public class SectionInfo {
	private boolean success;
	private List<DataBean> data;

	public boolean isSuccess() {
		return success;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Serializable so an entry can be passed whole. The transient selected field is left out of
	 * Java serialization and, by Gson's default, out of JSON too, so its value only comes from
	 * local code.
	 */
	public static class DataBean implements Serializable {
		private String Section_Id;
		private String Name;
		private String Is_Init;
		/** 1 为用户频道，0 为其他频道；只存在本地数据库中 */
		private transient int selected;

		public String getSection_Id() {
			return Section_Id;
		}

		public void setSection_Id(String section_Id) {
			Section_Id = section_Id;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getIs_Init() {
			return Is_Init;
		}

		public void setIs_Init(String is_Init) {
			Is_Init = is_Init;
		}

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			// Prints as id and name joined by a colon, e.g. id "2" with name "News" gives
			// "2:News".
			return Section_Id + ":" + Name;
		}
	}
}
