/*
 * Lists the three group roles, each with a numeric code and an English description. The roles can
 * be looked up by either value.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import android.text.TextUtils;

/**
 * 群角色枚举
 * <p>
 * <b>角色枚举值不需要开发者在客户端做显示</b> 对应的枚举描述（英文）需要方便程序使用
 * 
 */
public enum YWTribeRole {
	
	/**
	 * The codes are 1, 2 and 4, so 3 is not a valid code.
	 */
	TRIBE_HOST(1,"host"),
	
	TRIBE_MANAGER(2,"manager"),

	TRIBE_MEMBER(4,"normal");
	
	YWTribeRole(int type, String description) {
		this.type = type;
		this.description = description;
	}

	public int type;

	public String description;
	
	
	/**
	 * 根据角色枚举值的type属性转换为枚举属性
	 * @param type
	 * @return
	 */
	public static YWTribeRole getEnumType(int type) {
		// Returns null for any code without a matching role, e.g. 3 or 0.
		for(YWTribeRole enumType : YWTribeRole.values()) {
			if (type == enumType.type) {
				return enumType;
			}
		}
		return null;
	}

	/**
	 * 根据角色枚举值的描述转换为枚举属性
	 * @param description
	 * @return
	 */
	public static YWTribeRole getEnumDescription(String description){
		// Null or empty input returns null before the scan.
		if(TextUtils.isEmpty(description)){
			return null;
		}
		for(YWTribeRole enumType : YWTribeRole.values()) {
			// The match is exact and case-sensitive, so "Host" returns null while "host" returns
			// TRIBE_HOST.
			if (description.equals(enumType.description)) {
				return enumType;
			}
		}
		return null;
	}
}
