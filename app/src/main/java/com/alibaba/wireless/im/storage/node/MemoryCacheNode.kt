/*
 * Keeps each account's UserAllInfo in an in-process LruCache. It answers from an entry that is
 * fresh, valid and covers the requested profiles; otherwise BaseChainNode passes the request to
 * the next node. Results coming back up are merged into the entry, stamped with mCacheTime, and
 * passed on to consume.
 */
package com.alibaba.wireless.im.storage.node

import android.text.TextUtils
import android.util.Log
import android.util.LruCache
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.storage.producer.UserInfoChainContext

/**
 * 内存 Cache
 * 注意自动更新存在多线程读写
 */
class MemoryCacheNode(context: UserInfoChainContext?) : BaseChainNode(context) {

    /**
     * Holds at most 5 entries, one per account id, and evicts the least recently used one.
     */
    private val memoryCache = LruCache<String, CacheObject>( 5)

    override fun handleProduceUserInfo(): Boolean {
        Log.d(TAG, "-> MemoryCacheNode handle ing~")
        val cacheObject = getValue(mContext?.currentAccountId)
        // An entry whose data is not a UserAllInfo counts as a miss.
        val result = cacheObject?.data as? UserAllInfo
        return if (
            cacheObject == null ||
            isExpired() ||
            result == null || result.isValid() == false ||
            verifyInfo(result) == false
        ) {
            Log.d(TAG, "<- MemoryCacheNode failed")
            false
        } else {
            Log.d(TAG, "<- MemoryCacheNode success, new result support consume")
            consume?.onNewResult(result)
            true
        }
    }

    /**
     * 缓存是否过期，即失效
     */
    private fun isExpired(): Boolean {
        // Uses the cached entry's own time for the current account.
        val cacheTime = getValue(mContext?.currentAccountId)?.cacheTime ?: return true
        val time = System.currentTimeMillis()
        if (cacheTime + expireTime < time) {
            return true
        }
        if (time < cacheTime) {
            return true
        }
        return false
    }

    private fun updateValue(key: String?, value: CacheObject?) {
        value ?: return
        memoryCache.put(key, value)
    }

    /**
     * A null or empty account id is always a miss.
     */
    private fun getValue(key: String?): CacheObject? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        return memoryCache.get(key)
    }

    override fun onNewResult(result: UserAllInfo) {
        Log.d(TAG, "<- MemoryCacheNode write ing~")
        val cacheObject = getValue(mContext?.currentAccountId)
        val cache = if (cacheObject == null || cacheObject.data == null) {
            // mCacheTime is 0 unless a downstream node has sent a time. Since 0 + 86,400,000 is
            // far below any current clock, such an entry reads as expired on its next lookup.
            CacheObject(result, mCacheTime)
        } else {
            // A refreshed entry takes the time of the data just produced, which isExpired reads.
            cacheObject.cacheTime = mCacheTime
            (cacheObject.data as? UserAllInfo)?.appendUserInfo(result)
            cacheObject
        }
        updateValue(mContext?.currentAccountId, cache)
        consume?.onNewResult(result)
    }

    override fun onFailure(reason: String, errorInfo: Any?) {
        consume?.onFailure(reason, errorInfo)
    }
}
