/*
 * Null-tolerant helpers that test an array for emptiness, create a typed array by reflection, and
 * read a map entry as a Boolean.
 */
package com.taobao.weapp.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Map;

public class CollectionUtils {

	static public boolean isEmpty(Object[] objs){
		return (objs == null || objs.length == 0);
	}
	
	public static <T> T[] createArray(int length, Class<T> clazz) {
		T[] result = null;
		try {
			// A null class or a negative length yields null instead of an exception.
			result = clazz != null && length >= 0 ? (T[]) Array.newInstance(clazz, length) : null;
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	public static Boolean getBoolean(String key, Map<String, ?> c, Boolean defultValue) {
		Boolean returnValue = defultValue;
		if (!TextUtils.isEmpty(key) && c != null && c.get(key) != null) {
			// Only a value whose string form is exactly "true" gives TRUE, so "TRUE" or 1 give
			// FALSE.
			if(Boolean.TRUE.toString().equals(c.get(key).toString())) {
				returnValue = Boolean.TRUE;
			} else {
				returnValue = Boolean.FALSE;
			}
		}
		return returnValue;
	}
}
