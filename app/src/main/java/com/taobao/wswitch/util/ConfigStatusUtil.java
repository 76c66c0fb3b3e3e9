/*
 * Tracks config fetches in progress in a static concurrent map from
 * EntityHelper.getConfigKey(appKey, groupName, version) to the time the entry was enqueued.
 * enqueueIfAbsent returns true when another entry for the same key is at most TIMEOUT old;
 * otherwise it records the caller's own timestamp and returns false. dequeue removes the entry
 * when a fetch ends, and an entry left behind stops counting as in progress once it is older than
 * TIMEOUT. isGroupNameEnqueuedAndValid reads the same map with the key the caller supplies.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mtopsdk.common.util.TBSdkLog;

public class ConfigStatusUtil {
	
	private static final String TAG = "wswitch.ConfigStatusUtil";
	
	/**
	 * 超过超时时间认为出现异常，使配置不被加锁
	 */
	private static final long TIMEOUT = 10000L;
	
	/**
	 * 正在获取配置的线程的配置Map：
	 * key为appKey + groupName +version
	 * value为进入队列的时间戳
	 * 
	 */
	private final static ConcurrentMap<String,Long> runningConfigs = new ConcurrentHashMap<String,Long>();
	
	/**
	 * 将一个配置（appKey+groupName+version）入队列并记录入队时间
	 * @param appKey
	 * @param groupName
	 * @param version
	 * @return  true:已经在队列中且未超时，false:不在队列中或已超时
	 */
	public static boolean enqueueIfAbsent(String appKey,String groupName,String version){
		boolean enqueueResult = false;
		final String configId = EntityHelper.getConfigKey(appKey, groupName, version);
		// For an empty key nothing is recorded and false is returned.
		if(!StringUtils.isEmpty(configId)) {
			long enqueueTime = System.currentTimeMillis();
			// putIfAbsent stores the current time only when the key is absent, and returns the
			// earlier timestamp or null.
			Long configEnqueueTime = runningConfigs.putIfAbsent(configId, enqueueTime);
			// Example: an entry stamped 1000 checked at 8000 is 7000 ms old, so the answer is
			// true; at 12000 it is 11000 ms old, so the answer is false. An entry exactly 10000 ms
			// old still counts as in progress here.
			if(configEnqueueTime != null && (enqueueTime - configEnqueueTime) <= TIMEOUT) {
				enqueueResult = true;	/* 配置已经在队列中，且不超时 */
				if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
					StringBuilder debugInfo = new StringBuilder("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->true ;");
					debugInfo.append(" configId=").append(configId);
					debugInfo.append(", ThreadName=").append(Thread.currentThread().getName());
					TBSdkLog.d(TAG,debugInfo.toString());
				}
			} else {
				/**
				 * 1.不存在于队列中
				 * 2.存在但是超时了（异常情况)
				 */
				enqueueResult = false;
				// A stale entry is overwritten with this caller's time; when the value is null,
				// putIfAbsent has already stored it.
				if(configEnqueueTime != null) {
					runningConfigs.put(configId, enqueueTime);
				}
				if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
					StringBuilder debugInfo = new StringBuilder("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->false ;");
					debugInfo.append(" configId=").append(configId);
					debugInfo.append(", now=").append(enqueueTime);
					debugInfo.append(", putResult:").append(configEnqueueTime);
					debugInfo.append(", timeout:").append(TIMEOUT);
					debugInfo.append(", putResult:").append(configEnqueueTime);
					debugInfo.append(", [(now - putResult)>timeout]=").append(((configEnqueueTime != null && ((enqueueTime - configEnqueueTime) <= TIMEOUT))?false:true));
					debugInfo.append(", ThreadName:").append(Thread.currentThread().getName());
					TBSdkLog.d(TAG,debugInfo.toString());
				}
			}
		}
		return enqueueResult;
	}
	
	/**
	 * 将配置移出队列
	 * @param appKey
	 * @param groupName
	 * @param version
	 */
	public static void dequeue(final String appKey, final String groupName, final String version){
		String configId = EntityHelper.getConfigKey(appKey, groupName, version);
		// Removes the entry whoever enqueued it; an empty key does nothing.
		if(!StringUtils.isEmpty(configId)){
			/* remove from queue */
			runningConfigs.remove(configId);
			
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
				StringBuilder debugInfo = new StringBuilder("[dequeue] configId=");
				debugInfo.append(" configId=").append(configId);
				debugInfo.append(", ThreadName=").append(Thread.currentThread().getName());
				TBSdkLog.d(TAG,debugInfo.toString());
			}
		}
	}
	
	/**
	 * 验证配置组是否在队列中，且未超时
	 * @param configNameKey
	 *            appKey + groupName
	 * @return true:在队列中， false:不在队列中（可能超时了）
	 * 
	 */
	public static boolean isGroupNameEnqueuedAndValid(final String configNameKey) {
		boolean isGroupNameEnqueuedAndValid = false;
		if(!StringUtils.isBlank(configNameKey)){
			// The key is looked up as given, so it matches only when it equals a key that
			// getConfigKey produced in enqueueIfAbsent.
			Long putResult = runningConfigs.get(configNameKey);
			// The comparison is strict, so an entry exactly TIMEOUT old already counts as expired
			// here, while enqueueIfAbsent still treats it as in progress.
			if(putResult != null && ((System.currentTimeMillis() - putResult) < TIMEOUT)){
				isGroupNameEnqueuedAndValid = true;
			}
		}
		return isGroupNameEnqueuedAndValid;
	}
	
}
