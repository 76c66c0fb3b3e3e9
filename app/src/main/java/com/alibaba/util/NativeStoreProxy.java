/*
 * Declares static accessors for string-keyed 64-bit values, plus a TAG constant holding the class
 * name.
 */
package com.alibaba.util;

public class NativeStoreProxy {
	public static final String TAG = "NativeStoreProxy";
	
	static void putInt64(String key, long value) {
	}
	
	static long getInt64(String key, long defValue) {
		return 0l;
	}
	
}
