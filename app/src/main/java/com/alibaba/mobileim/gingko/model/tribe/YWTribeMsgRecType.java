/*
 * Lists how a group's messages are received, each with a numeric code and a description string.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 
 * @描述: 群信息接受方式枚举
 * 
 */
public enum YWTribeMsgRecType {
	
 	// 接收并提醒
	RECEIVE_AND_REMIND(2, SysUtil.getApplication().getString(R.string.receive_and_remind)),
	// 接收不提醒
	ONLY_RECEIVE(1, SysUtil.getApplication().getString(R.string.only_receive)),
	// 屏蔽群消息不收取
	NOT_RECEIVE(0, SysUtil.getApplication().getString(R.string.block));
	
	YWTribeMsgRecType(int type, String description) {
		this.type = type;
		this.description = description;
	}

	public int type;

	public String description;
	
	/**
	 * 根据群消息接受方式枚举值的type属性转换为枚举属性
	 * @param type
	 * @return
	 */
		public static YWTribeMsgRecType getEnumType(int type) {
		// Matches on the code only; any value other than 0, 1 or 2 returns null.
		for(YWTribeMsgRecType enumType : YWTribeMsgRecType.values()) {
			if (type == enumType.type) {
				return enumType;
			}
		}
		return null;
	}
}
