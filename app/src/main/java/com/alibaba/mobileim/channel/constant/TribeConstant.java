/*
 * Holds the string keys that name a tribe and its properties; TribeProperty groups the property
 * keys, and each class makes one ReportUtil call when it is initialized.
 */
package com.alibaba.mobileim.channel.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeConstant {
	/**
	 * 标识群名称的key
	 */
	public static final String TRIBE_NAME = "name";

	static {
		// Runs once at class initialization; reading TRIBE_NAME alone does not trigger it, since
		// the compiler inlines that constant.
		ReportUtil.addClassCallTime(-1626242597);
	}
	
	public class TribeProperty{
		/**
		 * 圈子权限
		 */
		public static final String PROPERTY_TRIBE_PASSWORD = "password";
		public static final String PROPERTY_TRIBE_BULLETIN = "bulletin";
		public static final String PROPERTY_TRIBE_CHECK_MODE = "checkmode";
		
		/**
		 * 标识该圈子是否允许查看入群前的漫游消息记录
		 */
		public static final String PROPERTY_TRIBE_CLOUD_RECENT_MSGS_FLAG = "__tribe_allow_before_join_chat_record_";
		/**
		 * 标识圈子outer id
		 */
		public static final String PROPERTY_TRIBE_QN_OUTER_ID = "QN_OUTER_ID";

		static {
			ReportUtil.addClassCallTime(762082298);
		}
	}
}
