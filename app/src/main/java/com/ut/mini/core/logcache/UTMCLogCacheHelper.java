/*
 * Writes logs into the shared UTLogStoreMgr store and deletes or persists them on request.
 * Instances come only from initWithContext, which returns null for a null context.
 * cacheLog_sqlite, clearCacheLog_sqlite and saveToStorage are synchronized on the instance.
 * However, saveToStorage only submits the store() call to the schedule manager and does not wait
 * for it.
 */
package com.ut.mini.core.logcache;

import android.content.Context;
import android.text.TextUtils;

import com.ut.mini.log.UTMCLogger;
import com.ut.mini.module.UTMCScheduleMgr;
import com.ut.store.UTLog;
import com.ut.store.UTLogStoreMgr;

import java.util.List;

public class UTMCLogCacheHelper {

	private Context mContext = null;

	/**
	 * Can't instantiate me. Use the static entry method
	 * <code>initWithContext</code> instead.
	 */
	private UTMCLogCacheHelper() {
	}

	/**
	 * 初始化
	 * 
	 * @param pContext
	 */
	private synchronized void initialize(Context pContext) {
		mContext = pContext;
	}

	/**
	 * 使用上下文参数构造缓存助手实例
	 * 
	 * @param pContext
	 * @return 缓存助手实例，上下文为null时返回null
	 */
	public static UTMCLogCacheHelper initWithContext(Context pContext) {
		UTMCLogCacheHelper logCacheHelper = null;
		if (pContext != null) {
			logCacheHelper = new UTMCLogCacheHelper();
			logCacheHelper.initialize(pContext);
		}
		return logCacheHelper;
	}

	/**
	 * 缓存日志
	 * 
	 * @param pLogPriority
	 *            日志级别
	 * @param pEventID
	 *            日志事件ID
	 * @return 日志索引（即key值）
	 */
	public synchronized String cacheLog_sqlite(String pEventID,
			String pLogPriority, String key, String pLogContent) {
		// Stays empty when the event ID is null or empty, so an empty return tells the caller
		// nothing was cached.
		String lIndex = "";

		UTMCLogger.i(1, "cache_log", pLogContent);
		// The UTLog is stored with null stream IDs; getCacheLog_sqlite computes streams from the
		// content instead.
		List<String> streamIds = null;
		if (!TextUtils.isEmpty(pEventID)) {
			UTLog utlog = new UTLog(pLogPriority, streamIds, pEventID, pLogContent, key);
			UTLogStoreMgr.getInstance().add(utlog);
			// Returns the caller's key unchanged; no key is generated here.
			lIndex = key;
		} else {
			UTMCLogger.e(1, "cacheLog_sqlite[event-id]",
					"eventid=0");
		}
		return lIndex;
	}

	/**
	 * 清除数据层的缓存日志数据
	 * 
	 * @param logs
	 *            待删除的日志列表
	 */
	public synchronized void clearCacheLog_sqlite(List<UTLog> logs) {
		UTLogStoreMgr.getInstance().delete(logs);
	}

	/**
	 * 保存到本地缓存
	 */
	public synchronized void saveToStorage() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				UTLogStoreMgr.getInstance().store();
			}
		};
		UTMCScheduleMgr.getInstance().submit(task);
	}

}
