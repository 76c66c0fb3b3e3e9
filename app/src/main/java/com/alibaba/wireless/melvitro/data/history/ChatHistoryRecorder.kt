/*
 * Keeps each user's chat history in a size-limited module file cache behind one shared instance,
 * plus an in-memory copy tagged with the user it was loaded for. Writes go through
 * updateStoreList, which merges new messages after the in-memory copy and trims by createTime
 * batches. Reads prefer that copy. Each method that touches mCache calls init first.
 */
package com.alibaba.wireless.melvitro.data.history

import android.text.TextUtils
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.melvitro.data.ChatData
import com.alibaba.wireless.melvitro.data.DXChatData
import com.taobao.alivfssdk.cache.AVFSCache
import com.taobao.alivfssdk.cache.AVFSCacheConfig
import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache

class ChatHistoryRecorder {

    /**
     * Caps the cache at 10 MiB; init gives half of that, 5 MiB, to the file cache's memory layer.
     */
    private val MAX_SIZE = 10L * 1024L * 1024L
    private val MEM_MAX_SIZE = MAX_SIZE / 2
    private val MAX_STORE_BATCH = 50

    private val mName = "melvitro_history"
    private val loginService: AliMemberService = AliMemberHelper.getService()
    private var mCache: IAVFSCache? = null
    private var memHistory : ArrayList<ChatData>? = null
    private var memUserId: String? = null


    companion object {
        private val instance = ChatHistoryRecorder()
        fun getInstance(): ChatHistoryRecorder {
            return instance
        }
    }

    // 初始化，获取缓存
    @Synchronized
    private fun init(): Boolean {
        var cache: AVFSCache? = AVFSCacheManager.getInstance().cacheForModule(mName)
        // The config is applied only on the first successful lookup; later calls keep the existing
        // mCache and ignore cache.
        if (mCache == null && cache != null) {
            var config = AVFSCacheConfig.newDefaultConfig()
            config.limitSize = MAX_SIZE
            config.fileMemMaxSize = MEM_MAX_SIZE
            cache.moduleConfig(config)
            mCache = cache.fileCache
        }
        return mCache != null
    }

    /**
     * 清除历史记录
     */
    @Synchronized
    fun clear() {
        AVFSCacheManager.getInstance().removeCacheForModule(mName)
        // Resetting both fields makes the next init look the module up again and the next
        // getHistory reread it.
        mCache = null
        memHistory = null
    }

    /**
     * 删除某一条历史记录
     */
    fun remove(cacheKey: String?): Boolean {
        // Dropped so the next getHistory reloads from disk. cacheKey must be non-null whenever
        // init succeeds, since !! throws on null.
        memHistory = null
        return init() && (mCache?.removeObjectForKey(cacheKey!!) ?: false)
    }

    /**
     * 获取聊天记录
     */
    fun getHistory(): ArrayList<ChatData>? {
        memHistory?.let {
            // A copy loaded for another user is discarded, and the disk is read for the current
            // one.
            if (memUserId == loginService.userId) {
                return it
            }
            memHistory = null
        }
        if (!init()) {
            return null
        }
        // History is keyed by userId. Once loaded, memHistory is returned for the same user without
        // reading the cache again.
        val value = mCache!!.objectForKey<Any>(loginService.userId)
        // Anything other than an ArrayList under the key counts as no history; the elements are
        // not checked.
        if (value is ArrayList<*>) {
            memUserId = loginService.userId
            memHistory = value as ArrayList<ChatData>
            return memHistory
        }
        return null
    }

    /**
     * 存储聊天记录
     */
    fun putHistory(list: List<ChatData>): Boolean {
        // Runs before the user check, so memHistory is replaced even when nothing is written.
        var storeCache = updateStoreList(list)
        if (TextUtils.isEmpty(loginService.userId)) {
            return false
        }
        if (!init()) {
            return false
        }
        var putObjectForKey = mCache!!.setObjectForKey(loginService.userId!!, storeCache)
        return putObjectForKey
    }

    fun updateStoreList(list: List<ChatData>): ArrayList<ChatData> {
        // 有一些过滤的条件
        val resultList = mutableListOf<ChatData>()
        // Skips items already loaded from history so the prepended memHistory is not duplicated.
        // Every element must be a DXChatData or the cast throws.
        resultList.addAll(list.filter {
            !(it as DXChatData).fromHistory
        })

        // The stored copy goes in front, keeping oldest-first order, only when it belongs to the
        // current user.
        memHistory?.takeIf { memUserId == loginService.userId }?.let {
            resultList.addAll(0, it)
        }

        var finalStoreList = ArrayList<ChatData>()
        var count = 0
        // 从最新往前按createTime分批，最多保留MAX_STORE_BATCH批
        var updateTime = -1L
        // Example with a limit of 2 and createTimes [1,1,2,3]: 3 opens batch 1, 2 opens batch 2,
        // and the last 1 opens batch 3 and stops the loop, leaving [2,3]. Equal times that are not
        // adjacent after filtering count as separate batches.
        for (i in resultList.size - 1 downTo 0) {
            val chatData = resultList[i] as DXChatData
            if (needFilter(chatData)) {
                continue
            }
            val createTime = chatData.createTime
            if (createTime != updateTime) {
                updateTime = createTime
                count++
                if (count > MAX_STORE_BATCH) {
                    break
                }
            }
            // Marking fromHistory keeps these items out of the new-message part of the next merge.
            chatData.fromHistory = true
            chatData.unbindGroupCardController()
            // Inserting at index 0 restores oldest-first order while the loop walks backwards.
            finalStoreList.add(0, chatData)
        }
        memUserId = loginService.userId
        memHistory = finalStoreList
        return finalStoreList
    }

    /**
     * 过滤规则
     */
    private fun needFilter(data: DXChatData): Boolean {
        // 模板extraInfo中needFilter为true时过滤
        return data.template?.extraInfo?.getBoolean("needFilter") == true
    }
}
