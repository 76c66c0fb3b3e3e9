/*
 * Lists the group join-verification modes, each with a numeric code and a description string.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;

public enum YWTribeCheckMode {
		// 无需验证
		NO_VERIFICATION(0, SysUtil.getApplication().getString(R.string.no_verification)),
		// 密码验证
		PWD_VERIFICATION(1, SysUtil.getApplication().getString(R.string.pwd_verification)),
		// 身份验证
		ID_VERIFICATION(2, SysUtil.getApplication().getString(R.string.id_verification)),
		// 不允许任何人加入
		NOBODY_JOIN(3, SysUtil.getApplication().getString(R.string.nobody_join));

		YWTribeCheckMode(int type, String description) {
			this.type = type;
			this.description = description;
		}

		public int type;

		public String description;

		/**
		 * 根据群验证方式枚举值的type属性转换为枚举属性
		 * 
		 * @param type
		 * @return
		 */
		public static YWTribeCheckMode getEnumType(int type) {
			// Linear scan over the four codes; an unknown code such as 7 returns null.
			for (YWTribeCheckMode enumType : YWTribeCheckMode.values()) {
				if (type == enumType.type) {
					return enumType;
				}
			}
			return null;
		}
	}
