/*
 * Walks a ROCXPath over nested data. Each segment is first stripped of its ${...}, $ or [...]
 * wrapping, then used as a map key, as a list index or as the "_size_" pseudo-key, with BaseOutDo
 * unwrapped to its data first. A segment that cannot be resolved yields null, and that null then
 * carries through the rest of the walk.
 */
package com.alibaba.wireless.library.ioc.mvc.model.ds;

import android.text.TextUtils;

import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 解析表达式的执行器，支持Map、List和BaseOutDo
 */
public class ExpressParser {
	
	/**
	 * 解析表达式
	 */
	public static Object parse(ROCXPath path, Object data) {
		Object temp = data;
		for (String key : path) {
			String k = getKey(key);
			temp = getValue(k, temp);
		}
		return temp;
	}
	
	/**
	 * 取得一层的数据
	 */
	private static Object getValue(String key, Object data) {
		if (data instanceof Map<?, ?>) {
			return ((Map<?, ?>) data).get(key);
		}
		if (data instanceof List<?>) {
			return getListValue(key, (List<?>) data);
		}
		if (data instanceof BaseOutDo) {
			return getValue(key, ((BaseOutDo) data).getData());
		}
		return null;
	}
	
	private static String getKey(String key) {
		if (key == null)
			return null;
		int len = key.length();
		// The order of checks matters, so "${x}" is not caught by the bare "$" branch: "${a}"
		// gives "a", "$a" gives "a" and "[0]" gives "0".
		if (key.indexOf("${") >= 0) {
			return key.substring(2, len - 1);
		}
		if (key.indexOf("$") >= 0) {
			return key.substring(1, len);
		}
		if (key.indexOf("[") >= 0) {
			return key.substring(1, len - 1);
		}
		return key;
	}
	
	private static Object getListValue(String key, List<?> list) {
		if (list == null || TextUtils.isEmpty(key)) {
			return null;
		}
		if ("_size_".equals(key)) {
			return list.size();
		}
		if (list.size() == 0)
			return null;
		// A non-numeric key used on a list makes parseInt throw NumberFormatException.
		Integer idx = Integer.parseInt(key);
		// Only 0..size-1 pass: for a size of 3, index 3 gives 4 > 3 and returns null.
		if (idx + 1 > list.size() || idx < 0)
			return null;
		return list.get(idx);
	}
}
