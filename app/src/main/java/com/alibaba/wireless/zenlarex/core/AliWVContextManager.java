/*
 * Holds one process-wide AliWvContext and a cache-clearing flag in static fields, with no locking.
 * set replaces the current context, and clear drops it only when the caller passes the instance
 * that is current.
 */
package com.alibaba.wireless.zenlarex.core;

public class AliWVContextManager {

	private static AliWvContext sAliWvContext;
	private static boolean sNeedClearCache = false;
	
	/**
	 * 判断是否需要清空缓存
	 * @return
	 */
	public static boolean isNeedClearCache() {
		return sNeedClearCache;
	}

	public static void setNeedClearCache( boolean needClearCache ){
		sNeedClearCache = needClearCache;
	}

	public static AliWvContext get(){
		return sAliWvContext;
	}
	
	/**
	 * The check compares references, so an owner releasing an older context cannot null out a
	 * newer one that another caller has set since.
	 */
	public static void clear( AliWvContext aliWvContext ){
		if( aliWvContext == sAliWvContext ){
			sAliWvContext = null;
		}
	}
	
	public static void set( AliWvContext aliWvContext ){
		sAliWvContext = aliWvContext;
	}
	
}
