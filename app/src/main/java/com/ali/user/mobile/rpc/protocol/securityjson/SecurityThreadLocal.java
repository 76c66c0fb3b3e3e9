/*
 * Keeps one key string per thread, linking the serializer's packet() to the deserializer's
 * parser().
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

/**
 * 按线程保存密钥key
 */
public class SecurityThreadLocal {
	private static ThreadLocal<String> sThreadKey = new ThreadLocal<String>();

	public static String get() {
		return sThreadKey.get();
	}

	public static void set(String key) {
		sThreadKey.set(key);
	}
}
