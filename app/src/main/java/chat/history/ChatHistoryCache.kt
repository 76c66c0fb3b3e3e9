/*
 * Keeps each user's recent chat messages in a size-limited file cache module named by the business
 * type, with an in-memory copy in front of it. The shared instance comes from getInstance.
 * getCachedChats serves the memory copy, or loads it from disk under the current user id.
 * saveChats merges new messages into that history through filterAndTrim and writes the result back
 * for the user. ensureCache lazily opens and configures the module cache and is called before any
 * disk access. clear drops the module and the memory copy so the next call starts over. Every
 * method first offers the call to the surgeon hook.
 */
package chat.history

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.melvitro.data.ChatData
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache
import ai.util.BizConfigManager
import com.taobao.alivfssdk.cache.AVFSCache
import com.taobao.alivfssdk.cache.AVFSCacheConfig

internal class ChatHistoryCache {
    /**
     * These become the module's limitSize and trimSize in ensureCache.
     */
    private val maxBytes = 10 * 1024 * 1024L
    private val minBytes = 5 * 1024 * 1024L
    /**
     * Counts groups of consecutive messages sharing a createTime, not single messages.
     */
    private val maxMessages = 50
    private val moduleName: String = BizConfigManager.bizType
    private val memberService: AliMemberService = MemberServiceHolder.getInstance()
    private var cache: IAVFSCache? = null
    /**
     * Set by getCachedChats after a disk read and by every filterAndTrim, and reset to null by
     * clear.
     */
    private var cachedChats: ArrayList<ChatData>? = null

    @Suppress("UNCHECKED_CAST")
    fun getCachedChats(): ArrayList<ChatData>? {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as ArrayList<ChatData>?
        }
        // Once loaded, the disk is not read again, and callers get this shared list itself, not a
        // copy.
        if (cachedChats != null) {
            return cachedChats
        }
        if (!ensureCache()) {
            return null
        }
        // If nothing is stored for the user, or the stored value is not an ArrayList, this returns
        // null and leaves cachedChats null, so the next call reads the disk again.
        return (cache!!.objectForKey(memberService.userId) as? ArrayList<ChatData>)?.also {
            cachedChats = it
        }
    }

    @Synchronized
    fun ensureCache(): Boolean {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        val avfsModuleCache: AVFSCache? =
            AVFSCacheManager.getInstance().cacheForModule(moduleName)
        // The clean policy is applied only while cache is null, but the module lookup runs on
        // every call; if the lookup yields null, this returns false and callers skip disk access.
        if (cache == null && avfsModuleCache != null) {
            val cleanPolicy = AVFSCacheConfig.newDefaultConfig()
            cleanPolicy.limitSize = maxBytes
            cleanPolicy.trimSize = minBytes
            avfsModuleCache.moduleConfig(cleanPolicy)
            cache = avfsModuleCache.fileCache
        }
        return cache != null
    }

    fun saveChats(chats: ArrayList<ChatData>) {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, chats)) as Boolean
            return
        }
        // Runs before the user check, so cachedChats is replaced even when nothing is written.
        val targetChats = filterAndTrim(chats)
        if (TextUtils.isEmpty(memberService.userId)) {
            return
        }
        if (ensureCache()) {
            cache!!.setObjectForKey(memberService.userId!!, targetChats)
        }
    }

    @Synchronized
    fun clear() {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        // Drops the whole module cache for every user, along with the in-memory list.
        AVFSCacheManager.getInstance().removeCacheForModule(moduleName)
        // With cache null, the next ensureCache looks the module up and applies the size policy
        // again.
        cache = null
        cachedChats = null
    }

    @Suppress("UNCHECKED_CAST")
    fun filterAndTrim(chats: ArrayList<ChatData>): ArrayList<ChatData> {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(
                    this,
                    chats
                )
            ) as ArrayList<ChatData>
        }

        // Keeps only messages not yet marked as history; every element must be a DXChatData, or
        // the cast throws.
        val filteredChats =
            chats.filter { ((it as DXChatData).fromHistory == false) } as MutableList<ChatData>

        // The earlier history goes in front of the new messages, so the list stays oldest first.
        cachedChats?.let { filteredChats.addAll(0, it) }

        val trimmedChats = ArrayList<ChatData>()
        var lastCreateTime = -1L
        var filteredSize = 0
        // Walks from newest to oldest, so when the 51st distinct createTime is reached the loop
        // stops and all older messages are dropped; e.g. times 9, 7, 7, 6 count as three groups.
        for (i in filteredChats.indices.reversed()) {
            val chatData = filteredChats[i] as DXChatData
            if (chatData.needFilter()) {
                continue
            }
            if (chatData.createTime != lastCreateTime) {
                lastCreateTime = chatData.createTime
                ++filteredSize
                if (filteredSize > maxMessages) {
                    break
                }
            }
            // Marking kept messages as history means that on the next save they come only from
            // cachedChats and are not added twice by the filter above.
            chatData.fromHistory = true
            chatData.unbindGroupCardController()
            trimmedChats.add(0, chatData)
        }
        cachedChats = trimmedChats
        return trimmedChats
    }

    // A message is left out of the history when its template's extra info sets "needFilter" to true.
    private fun DXChatData.needFilter(): Boolean {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this@ChatHistoryCache, this)) as Boolean
        }
        // A message with no template or no extra info is kept.
        val protocol: ComponentProtocol = template ?: return false
        val extraInfo: JSONObject = protocol.extraInfo ?: return false
        return extraInfo.getBoolean("needFilter") == true
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        @Transient
        private var companionSurgeonFlag: ISurgeon? = null

        private val instance: ChatHistoryCache = ChatHistoryCache()

        fun getInstance(): ChatHistoryCache {
            val surgeon: ISurgeon? = companionSurgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as ChatHistoryCache
            }
            return instance
        }
    }
}
