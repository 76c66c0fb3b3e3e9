/*
 * Persists each account's UserAllInfo in SharedPreferences as the JSON of a CacheObject keyed by
 * currentAccountId. As a producer, it answers from a stored entry that is fresh, valid and covers
 * the requested profiles. As the consumer of a downstream node, it merges or replaces the stored
 * entry and passes the new result upward. Writes run on a background thread, so a read right after
 * onNewResult may still see the old entry.
 */
package com.alibaba.wireless.im.storage.node

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.storage.producer.UserInfoChainContext
import com.alibaba.wireless.util.AppUtil

/**
 * SharedPreferences Cache
 * 注意自动更新可能存在多线程读写
 */
class DiskCacheNode(context: UserInfoChainContext?) : BaseChainNode(context) {

    private val fileName = "wwListUserInfo"

    override fun handleProduceUserInfo(): Boolean {
        Log.d(TAG, "-> DiskCacheNode handle ing~")
        val cacheObject = JSON.parseObject(
            getData(mContext?.currentAccountId, ""),
            CacheObject::class.java
        )
        // data is typed Any, so it is turned back into text and parsed a second time as
        // UserAllInfo.
        val result: UserAllInfo? =
            JSON.parseObject(cacheObject?.data.toString(), UserAllInfo::class.java)
        return if (
            cacheObject == null ||
            isExpired(cacheObject) ||
            result == null || result.isValid() == false ||
            verifyInfo(result) == false
        ) {
            Log.d(TAG, "<- DiskCacheNode failed")
            false
        } else {
            Log.d(TAG, "<- DiskCacheNode success, new result support consume")
            // Sent upward before onNewResult, so upstream nodes stamp this entry's original time
            // and not now.
            updateCacheTime(cacheObject.cacheTime)
            consume?.onNewResult(result)
            true
        }
    }

    /**
     * 缓存是否过期
     * @return true 过期
     */
    private fun isExpired(cacheObj: CacheObject?): Boolean {
        cacheObj ?: return true
        if (cacheObj.cacheTime == null || cacheObj.cacheTime == 0L) {
            return true
        }
        val time = System.currentTimeMillis()
        // Example: with cacheTime 1,000 and the 86,400,000 ms window, the entry expires once the
        // clock passes 86,401,000; a time ahead of the clock also counts as expired.
        if (cacheObj.cacheTime!! + expireTime < time) {
            return true
        }
        if (time < cacheObj.cacheTime!!) {
            return true
        }
        return false
    }

    private fun saveData(key: String?, data: String?) {
        if (data == null) return
        val tSource =
            AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val tEditor = tSource.edit()
        tEditor.putString(key, data)
        // apply writes asynchronously; null data leaves the previous entry in place.
        tEditor.apply()
    }

    fun getData(key: String?, defValue: String?): String? {
        val tSource =
            AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return tSource.getString(key, defValue)
    }

    override fun onNewResult(result: UserAllInfo) {
        Log.d(TAG, "<- DiskCacheNode write ing~")
        val cacheObject = JSON.parseObject(
            getData(mContext?.currentAccountId, ""),
            CacheObject::class.java
        )

        val userAllInfo =
            JSON.parseObject(cacheObject?.data.toString(), UserAllInfo::class.java)
        // 缓存数据有效
        if (!isExpired(cacheObject) && userAllInfo != null && userAllInfo.isValid()) {
            // 刷新缓存数据
            userAllInfo.appendUserInfo(result)
            // This branch implies cacheObject is non-null, because isExpired(null) is true. The
            // merged entry keeps its first cacheTime, so adding results never extends its life.
            cacheObject?.data = userAllInfo
            // 存入硬盘
            AliThreadPool.runInBackground { saveData(mContext?.currentAccountId, JSON.toJSONString(cacheObject)) }
            updateCacheTime(cacheObject?.cacheTime)
        } else {
            // Expired or unreadable entries are replaced whole and stamped with now;
            // updateCacheTime runs first, so mCacheTime already holds that stamp.
            val time=System.currentTimeMillis()
            updateCacheTime(time)
            // 缓存过期 或 已失效 则直接写入
            val cacheObject = CacheObject(result, mCacheTime)
            // 写入硬盘
            AliThreadPool.runInBackground {  saveData(mContext?.currentAccountId, JSON.toJSONString(cacheObject))}
        }
        // Only the newly produced result goes upward, not the merged entry.
        consume?.onNewResult(result)
    }

    override fun onFailure(reason: String, errorInfo: Any?) {
        consume?.onFailure(reason, errorInfo)
    }
}
