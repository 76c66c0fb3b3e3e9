/*
 * Pulls a batch of stored logs, sorts each one by the stream names computed from its parsed
 * fields, and fills a GetCacheLogResult for the caller. Logs in the "drop" stream are reported as
 * drop keys. Logs in the "delay" stream are only remembered by key in a shared cache. The
 * remaining logs must pass an optional event-ID whitelist and a 100K-character budget. The
 * delay-key cache is guarded by one lock, and it is emptied whenever a new stream-group strategy
 * arrives.
 */
package com.ut.mini.core.logcache;

import com.ut.mini.base.UTLogFieldsScheme;
import com.ut.mini.core.esg.UTMCEventStreamGroupBiz;
import com.ut.mini.core.esg.UTMCEventStreamGroupStrategyArrivedListener;
import com.ut.mini.core.loghelper.UTMCLogAssemble;
import com.ut.mini.log.UTMCLogger;
import com.ut.store.UTLog;
import com.ut.store.UTLogStoreMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UTMCGetCacheLogHelper implements
		UTMCEventStreamGroupStrategyArrivedListener {
	// 一包100K
	private static final int MAX_PER_UPLOAD_PACKAGE_SIZE = 100 * 1024;
	// 延遲流最多只能記錄1w筆
	private static final int S_MAX_DELAY_ITEM_SPPED_UP_CACHE_CAPACITY = 10000;

	private UTMCLogCacheHelper mLogCacheHelper = null;

	// 延迟Key缓存
	private List<String> mDelayKeyCache = new LinkedList<String>();
	// 延迟Key缓存锁对象
	private Object mDelayKeyCacheOptLockObj = new Object();

	public UTMCGetCacheLogHelper(UTMCLogCacheHelper aLogCacheHelper) {
		mLogCacheHelper = aLogCacheHelper;
	}

	/**
	 * Per-call result: accepted items with their keys and streams, drop and delay keys, a flag for
	 * event 2001, and in mLogs each UTLog that was either accepted or dropped, in the order met.
	 */
	public static class GetCacheLogResult {

		/**
		 * One accepted log: its store key, raw content and the stream names computed for it.
		 */
		public static class CacheLogItem {
			private String mCacheKey;
			private String mLogContent;
			private List<String> mBelongStreams;

			public String getCacheKey() {
				return mCacheKey;
			}

			public void setCacheKey(String aKey) {
				mCacheKey = aKey;
			}

			public String getLogContent() {
				return mLogContent;
			}

			public void setLogContent(String aLogContent) {
				mLogContent = aLogContent;
			}

			public List<String> getBelongStreams() {
				return mBelongStreams;
			}

			public void setBelongStreams(List<String> mBelongStreams) {
				this.mBelongStreams = mBelongStreams;
			}
		}

		private List<CacheLogItem> mCacheLogItemList = new LinkedList<GetCacheLogResult.CacheLogItem>();
		private List<String> mDropKeyList = new LinkedList<String>();
		private List<String> mDelayKeyList = new LinkedList<String>();
		private List<String> mLogKeyList = new LinkedList<String>();
		private boolean mIsHas2001Event = false;
		private int mUploadPackageSize = 0;
		// 平均一包的size大小
		private float mPackageAvgSize = 0;

		/**
		 * Filled by addLog for both dropped and accepted logs, but not for delayed or
		 * whitelist-skipped ones, so its size can exceed getCacheLogCount.
		 */
		private List<UTLog> mLogs = new ArrayList<UTLog>();

		/**
		 * 设置上传日志包大小
		 */
		public void setUploadPackageSize(int aUploadPackageSize) {
			mUploadPackageSize = aUploadPackageSize;
		}

		public int getUploadPackageSize() {
			return mUploadPackageSize;
		}

		/**
		 * 设置包均值size,单位byte
		 */
		public void setPackageAvgSize(float aFloatSize) {
			mPackageAvgSize = aFloatSize;
		}

		public float getPackageAvgSize() {
			return mPackageAvgSize;
		}

		public List<UTLog> getUTLogs() {
			return mLogs;
		}

		public void setIsHas2001Event() {
			mIsHas2001Event = true;
		}

		public boolean isHas2001Event() {
			return mIsHas2001Event;
		}

		/**
		 * 获取实际取得的缓存日志条目
		 */
		public int getCacheLogCount() {
			return mCacheLogItemList.size();
		}

		/**
		 * 增加取得的有效缓存日志条目的key
		 */
		public void addLogKey(String aLogKey) {
			if (aLogKey != null) {
				mLogKeyList.add(aLogKey);
			}
		}

		public List<String> getLogKeyList() {
			return mLogKeyList;
		}

		/**
		 * 增加到缓存日志列表
		 * 
		 * @param aCacheLogItem
		 */
		public void addCacheLogItem(CacheLogItem aCacheLogItem) {
			if (aCacheLogItem != null) {
				mCacheLogItemList.add(aCacheLogItem);
			}
		}

		public List<CacheLogItem> getCacheLogItemList() {
			return mCacheLogItemList;
		}

		/**
		 * 增加要丢弃的key
		 */
		public void addDropKey(String aDropKey) {
			if (aDropKey != null) {
				mDropKeyList.add(aDropKey);
			}
		}

		/**
		 * 增加延迟的key
		 */
		public void addDelayKey(String aDelayKey) {
			if (aDelayKey != null) {
				mDelayKeyList.add(aDelayKey);
			}
		}

		/**
		 * 丢弃key列表
		 */
		public List<String> getDropKeyList() {
			return mDropKeyList;
		}

		/**
		 * 延迟key列表
		 */
		public List<String> getDelayKeyList() {
			return mDelayKeyList;
		}

		/**
		 * 增加日志记录
		 */
		public void addLog(UTLog log) {
			if (log != null)
				mLogs.add(log);
		}
	}

	/**
	 * 从cache中获得一定数目的日志
	 */
	public GetCacheLogResult getCacheLog_sqlite(int aNumber,
			boolean aIsCEC, boolean aIsASC, List<String> aEventIDWhiteList) {

		// Asks the store for aNumber logs; a null or empty batch yields null rather than an empty
		// result, so callers must check for null.
		List<UTLog> logs = UTLogStoreMgr.getInstance().get(aNumber);
		if (logs == null || logs.size() == 0)
			return null;

		GetCacheLogResult lGCLR = new GetCacheLogResult();

		// 取得日志
		// 用于统计要取的缓存日志，文本总量
		int lCurPackageSize = 0;
		// 已记录的日志数量
		int lMatchedCount = 0;
		// Walks the batch in order; the accepted count and the character total only grow, and
		// either limit ends the walk.
		Iterator<UTLog> it = logs.iterator();
		while (it.hasNext())
		{
			UTLog tmpLog = it.next();
			
			// 已经达到目标数据，则直接退出
			if (lMatchedCount >=aNumber)
			{
				// Checked before the next log is inspected, so once aNumber logs are accepted the
				// rest are neither classified nor reported as drop or delay.
				break;
			}
			String lLogContent = tmpLog.getContent();
			if (lLogContent == null) {
				continue;
			}
			// Logs with null content, or content that cannot be disassembled, are skipped silently
			// and appear in no list of the result.
			Map<String, String> lLogMap = UTMCLogAssemble
					.disassemble(lLogContent);
			if (lLogMap == null) {
				// 结构不正确，根本没法做处理
				continue;
			}

			// 根据内容获得相应的流
			List<String> lStreamNames = UTMCEventStreamGroupBiz.getInstance()
					.calStreamNames(lLogMap);
			// Drop is tested first, so a log in both the drop and delay streams is only reported
			// as dropped.
			if (lStreamNames.contains("drop")) {
				// 需要丢弃，返回丢弃记录
				lGCLR.addDropKey(tmpLog.key);
				lGCLR.addLog(tmpLog);
				continue;
			}

			if (lStreamNames.contains("delay")) {
				// 属于延迟组包流
				lGCLR.addDelayKey(tmpLog.key);
				continue;
			}

			// A null or empty whitelist accepts every event ID; otherwise the log's EVENTID field
			// must be in the list, and a rejected log is left out of every list.
			if (!((aEventIDWhiteList == null) || (aEventIDWhiteList.size() <= 0) || (aEventIDWhiteList
					.contains(lLogMap
							.get(UTLogFieldsScheme.EVENTID.toString()))))) {
				continue;
			}

			// The budget counts characters, not bytes: with 102000 already taken, a 500-character
			// log gives 102500 > 102400 and stops. A single log longer than 102400 characters
			// stops the walk even when nothing has been accepted yet.
			if ((lLogContent.length() + lCurPackageSize) > MAX_PER_UPLOAD_PACKAGE_SIZE) {
				// 单包约束
				UTMCLogger.i(2, "getCacheLog",
						"The size will exceed.");
				// Breaks instead of skipping, so a smaller log later in the batch is not tried.
				break;
			}
			// 可以获取缓存资源

			lCurPackageSize += lLogContent.length(); // 刷新缓存资源记录

			lGCLR.addLogKey(tmpLog.key); // 添加有效数据key值
			lMatchedCount++;
			// Raised when any accepted log has event ID 2001; dropped, delayed and
			// whitelist-skipped logs never set it.
			if ("2001"
					.equals(lLogMap.get(UTLogFieldsScheme.EVENTID.toString()))) {
				lGCLR.setIsHas2001Event();
			}
			// 添加有效数据条目
			GetCacheLogResult.CacheLogItem lCacheLogItem = new GetCacheLogResult.CacheLogItem();
			lCacheLogItem.setBelongStreams(lStreamNames);
			lCacheLogItem.setCacheKey(tmpLog.key);
			lCacheLogItem.setLogContent(lLogContent);

			lGCLR.addCacheLogItem(lCacheLogItem);

			// 添加有效数据到包记录中
			lGCLR.addLog(tmpLog);
		}
		// Merges this call's delay keys into the shared cache under the same lock that the
		// strategy listener uses to clear it.
		synchronized (mDelayKeyCacheOptLockObj) {
			if (lGCLR.getDelayKeyList() != null) {
				// The size is checked before adding, so with 9990 keys cached and 50 new ones the
				// cache reaches 10040; it is emptied only on the next call that finds it above
				// 10000.
				if (mDelayKeyCache.size() > S_MAX_DELAY_ITEM_SPPED_UP_CACHE_CAPACITY) {
					if (UTMCLogger.isDev()){
						UTMCLogger.i(2, "delay log",
							"clear[size overflow:"
									+ S_MAX_DELAY_ITEM_SPPED_UP_CACHE_CAPACITY + "]");
					}
					mDelayKeyCache.clear();
				}
				mDelayKeyCache.addAll(lGCLR.getDelayKeyList());
				if (UTMCLogger.isDev()){
					UTMCLogger.i(2, "delay log",
						"add:" + lGCLR.getDelayKeyList().toString()
								);
				}
			}
		}

		return lGCLR;
	}

	@Override
	public void onEventStreamGroupStrategyArrived() {
		// Empties the whole delay-key cache each time a strategy arrives, serialized with the
		// merge in getCacheLog_sqlite by the shared lock.
		synchronized (mDelayKeyCacheOptLockObj) {
			mDelayKeyCache.clear();
			if (UTMCLogger.isDev()){
				UTMCLogger.i(2, "delay log", "clear[EventStreamGroupStrategyArrived]"
					);
			}
		}
	}
}
