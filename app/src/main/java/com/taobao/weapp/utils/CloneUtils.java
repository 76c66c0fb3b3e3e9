/*
 * Copies WeAppCloneable objects through their own clone method, either one at a time or across a
 * list. Null input gives null.
 */
package com.taobao.weapp.utils;

import java.util.ArrayList;
import java.util.List;

public class CloneUtils {

	public static <T extends WeAppCloneable> ArrayList<T> cloneList(List<T> src) {
		ArrayList<T> dest = null;
		if (src != null) {
			dest = new ArrayList<T>();
			// Null elements and elements whose clone is refused are left out, so [a, null, b]
			// gives [a', b'].
			for(T t: src){
				if(t != null){
					try {
						dest.add((T) t.clone());
					} catch (CloneNotSupportedException e) {
					}
				}
			}
		}
		return dest;
	}

	public static <T extends WeAppCloneable> T clone(T src) {
		T dest = null;
		try {
			dest = src == null ? null : (T) src.clone();
		} catch (CloneNotSupportedException e) {
		}
		return dest;
	}
}
