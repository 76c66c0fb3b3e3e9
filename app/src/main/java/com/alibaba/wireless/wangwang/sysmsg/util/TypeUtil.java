/*
 * Splits comma-separated type lists and tests whether a type appears in one, matching exactly
 * after trimming each entry.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

public class TypeUtil {
	public final static String[] split(String input) {
		return input==null?null:input.split(",");
	}

	/**
	 * A null list gives false; type must not be null.
	 */
	public final static boolean isContainType(String type,String contain) {
		if(contain != null) {
			String[] containArray = split(contain);
			for (String tTmp : containArray) {
				if(type.equals(tTmp.trim()))
					return true;
			}
		}
		return false;
	}
}
