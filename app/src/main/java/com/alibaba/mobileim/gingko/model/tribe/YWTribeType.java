/*
 * Lists the group types, each with a numeric code and a description string read from application
 * resources. The codes are 0, 1, 4, 5, 11, 14 and 23, so they are not contiguous.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;

public enum YWTribeType {
		// 普通群或自由群
		CHATTING_TRIBE(0, SysUtil.getApplication().getString(R.string.tribe_type_tribe)),
		// 讨论组
		CHATTING_GROUP(1, SysUtil.getApplication().getString(R.string.tribe_type_group)),
		// Hightgroup
		HJ_TRIBE(4, SysUtil.getApplication().getString(R.string.tribe_type_hj)),
		// 志群
		TRIP_TRIBE(5, SysUtil.getApplication().getString(R.string.tribe_type_fz)),
		// 企业群
		CHATTING_ENTERPRISE(11, SysUtil.getApplication().getString(R.string.tribe_type_enterprise)),
		// 工作群
		CHATTING_WORK(14, SysUtil.getApplication().getString(R.string.tribe_type_work)),
		// AMP群
		AMP_TRIBE(23, SysUtil.getApplication().getString(R.string.tribe_type_amp));
		

		public int type;

		public String description;
		
		YWTribeType(int type, String description) {
			this.type = type;
			this.description = description;
		}

		/**
		 * Returns the same value as the public type field.
		 */
		public int getTribeType() {
			return type;
		}

		/**
		 * 根据群类型枚举值的type属性转换为枚举属性
		 * @param type
		 * @return
		 */
		public static YWTribeType getEnumType(int type) {
			// Any code outside the declared set, such as 2 or 12, returns null, so callers must
			// handle a missing type.
			for (YWTribeType enumType : YWTribeType.values()) {
				if (type == enumType.type) {
					return enumType;
				}
			}
			return null;
		}

	}
