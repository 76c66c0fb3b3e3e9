/*
 * Copies a range of a raw List into a new ArrayList, or returns null or the same list instead.
 */
package com.alibaba.wireless.v5.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
	
	
	public static List subList(List list, int start, int end) {
		if (list == null) {
			return null;
		}
		// Out-of-range bounds return the input list itself rather than a copy.
		if (start < 0 || end > list.size()) {
			return list;
		}
		List result = new ArrayList();
		result.addAll(list.subList(start, end));
		return result;
	}
}
