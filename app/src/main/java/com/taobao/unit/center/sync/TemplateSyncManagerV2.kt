/*
 * Keeps an in-memory index from numeric templateId to template JSON text and to layoutId, and
 * answers template lookups from it. Entries are filled in a fixed order: a built-in fallback list,
 * then the blob persisted in SharedPreferences, then remote sync pages and single-template
 * requests. A status counter moves step by step from START to FIRSTSYNCED, and each setup step
 * only runs from the step before it. One-shot listeners are called and dropped when data arrives,
 * and lookups may rewrite a template's layoutId from a remote config mapping.
 */
package com.taobao.unit.center.sync

import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.data.UnitCenterTemplateData
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel
import com.taobao.unit.center.renderattrs.RenderAttrsManager
import com.taobao.unit.center.sync.model.TemplateRequest
import com.taobao.unit.center.sync.packer.TemplatePacker
import com.taobao.unit.center.sync.syncable.SyncHandler
import com.taobao.unit.center.sync.syncable.TemplateSyncable
import com.taobao.unit.center.sync.tool.EnvTool
import com.taobao.unit.center.templatesync.ITemplateSyncService
import com.taobao.unit.center.util.SharedPreferencesUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide singleton that also acts as the callback target for remote sync results passed in
 * by method reference.
 */
class TemplateSyncManagerV2 : ITemplateSyncService {
    companion object {
        /**
         * Created lazily by getInstance, which checks for null both outside and inside a lock on
         * the class object.
         */
        private var instance: TemplateSyncManagerV2? = null
        fun getInstance(): TemplateSyncManagerV2 {
            if (instance == null) {
                synchronized(TemplateSyncManagerV2::class.java) {
                    if (instance == null)
                        instance =
                            TemplateSyncManagerV2()
                }
            }
            return instance!!
        }
    }

    /**
     * SharedPreferences key under which the whole dataJsonObject is stored as one string by
     * flush() and blanked by reset().
     */
    private val KEY_SYNC = "KEY_SYNC"
    private val KEY_LAYOUT_MAP: String = "KEY_LAYOUT_MAP"
    private val KEY_LAYOUTID: String = "layoutId"
    /**
     * Performs the remote requests and holds the incremental timestamp and the isSyncing flag that
     * remoteSyncSuccessFunc updates.
     */
    private val syncable: TemplateSyncable =
        TemplateSyncable.getInstance()
    /**
     * In-memory mirror of the persisted blob; its KEY_LAYOUT_MAP entry holds dataJsonArray, which
     * initCache replaces and every remote result appends to.
     */
    private var dataJsonObject = JSONObject()
    private var dataJsonArray = org.json.JSONArray()

    /**
     * templateId to template JSON text; a present empty string marks a template the server did not
     * return, and a missing key triggers a single-template request.
     */
    private val templateId2DataMap = ConcurrentHashMap<Int, String>()
    /**
     * templateId to layoutId, written alongside the data map but never cleared by the debug
     * cleanup.
     */
    private val templateId2LayoutIdMap = ConcurrentHashMap<Int, String>()
    /**
     * Listeners are one-shot: every notifying loop calls onSync and then removes each entry, so a
     * caller must re-register to hear about a later sync.
     */
    private val syncLisenterList = ArrayList<ITemplateSyncService.ISyncLisenter>()
    private var isInit = false

    /**
     * Guards getTemplateData so only one background reload is queued until that reload finishes.
     */
    private val isGetingLayout = AtomicBoolean(false)
    /**
     * reset() does nothing once it has been called more than this many times in the process,
     * because curResetCount is never lowered.
     */
    private val maxResetCount = 3
    private var curResetCount = 0
    /**
     * Status steps in order 0 to 6; each setup method moves forward with compareAndSet, so a step
     * only runs when the status is exactly the value before it.
     */
    private val STATUS_START = 0
    private val STATUS_DEGRADE_ING = 1
    private val STATUS_DEGRADED = 2
    private val STATUS_CACHEING = 3
    private val STATUS_CACHED = 4
    private val STATUS_FIRSTSYNC_ING = 5
    private val STATUS_FIRSTSYNCED = 6


    private val status: AtomicInteger = AtomicInteger(STATUS_START)

    /**
     * Runs the three setup steps in their required order (fallback, cache, sync) and then starts
     * the layout manager; later calls do nothing once isInit is set.
     */
    override fun init() {
        if (!isInit) {
            this.initDegrade()
            this.initCache()
            this.checkSync()
            LayoutSyncManager.getInstance().init()
            isInit = true
        }

    }

    /**
     * Loads the persisted template blob on top of the fallback entries, so cached entries win for
     * the same templateId.
     */
    fun initCache() {
        MessageLog.e("cbq@sync", "initCache start status=" + status.get())
        // When the status is not DEGRADED, it tries initDegrade, which only moves forward from
        // START; if the status was already past DEGRADED, the second compareAndSet fails and the
        // load is skipped.
        if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
            MessageLog.e("cbq@sync", "initCache异常 status" + status.get())
            initDegrade()
            if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
                MessageLog.e("cbq@sync", "initCache重置异常 status=" + status.get())
                return
            }
        }
        // Read before the environment check, so a reset triggered by the callback clears the
        // stored value but not this local copy.
        var dataStr = SharedPreferencesUtil.getStringSharedPreference(KEY_SYNC)
        // When the environment has changed since the value stored under this key, the callback
        // clears the persisted blob and timestamp, and the cache is not loaded below.
        val isEnvChange = EnvTool.isSwitchEnv("KEY_LAST_ENV1") { newEnv, oldEnv ->
            MessageLog.e("cbq@sync", "template reset for env change from " + oldEnv + " to " + newEnv)
            reset()
        }
        // Entries are read in array order, so when a templateId appears more than once (remote
        // results are only appended), the last one wins in both maps.
        if (!isEnvChange && !TextUtils.isEmpty(dataStr)) {
            try {
                dataJsonObject = JSONObject(dataStr)
                dataJsonArray = dataJsonObject.optJSONArray(KEY_LAYOUT_MAP)
                for (i in 0 until dataJsonArray.length()) {
                    val json = dataJsonArray.optJSONObject(i)
                    if (json != null) {
                        val templateId = json.optInt("templateId")
                        templateId2DataMap.put(templateId, json.toString())
                        templateId2LayoutIdMap.put(
                            templateId,
                            json.optString(KEY_LAYOUTID)
                        )
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Handed the array even if parsing stopped part way, so render attributes see whatever
            // was read before the exception.
            RenderAttrsManager.initCache(dataJsonArray)
        }
        // Runs on every call, including when the environment changed or nothing was cached.
        RenderAttrsManager.checkPrefetch()
        // Only advances from CACHEING, so CACHED is reached only by a call that began the load
        // itself.
        status.compareAndSet(STATUS_CACHEING, STATUS_CACHED)
        MessageLog.e("cbq@sync", "initCache end status=" + status.get())
    }

    /**
     * Seeds both maps from the built-in template list so lookups can return something before the
     * cache or network is read; only the first call from START does any work.
     */
    private fun initDegrade() {
        MessageLog.e("cbq@sync", "initDegrade start status=" + status.get())
        if (!status.compareAndSet(STATUS_START, STATUS_DEGRADE_ING)) {
            MessageLog.e("cbq@sync", "initDegrade重复 status" + status.get())
            return
        }
        try {
            // 内置的兜底模板数据
            val array = JSONArray("\n        [\n  {\n    \"layoutId\": \"10003\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"33\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002838\"\n  },\n  {\n    \"layoutId\": \"3001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"2\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002178\"\n  },\n  {\n    \"layoutId\": \"5001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"3\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002142\"\n  },\n  {\n    \"layoutId\": \"7001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"4\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002089\"\n  },\n  {\n    \"layoutId\": \"8001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"5\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002108\"\n  },\n  {\n    \"layoutId\": \"8003\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"6\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002161\"\n  },\n  {\n    \"layoutId\": \"7002\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"7\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002214\"\n  },\n  {\n    \"layoutId\": \"8004\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"20\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002232\"\n  },\n  {\n    \"layoutId\": \"11001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"31\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002887\"\n  },\n  {\n    \"layoutId\": \"10002\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"32\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040002869\"\n  },\n  {\n    \"layoutId\": \"20001\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"20001\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040003150\"\n  },\n  {\n    \"layoutId\": \"21012\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"21012\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040003129\"\n  },\n  {\n    \"layoutId\": \"24032\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"110\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1536040004032\"\n  },\n  // \u7701\u7565\u4e2d\u95f4\u90e8\u5206\n  {\n    \"layoutId\": \"64001\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardPelrito/message_card/pages/goods_single?wh_weex=true&wh_ttid=native\\\",\\\"bundleJs\\\":\\\"https://cdn.example/msgCardPelrito/message_card_jscore/0.0.6/goods_single/bundle.js\\\"}\",\n    \"templateId\": \"64001\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1586413851644\"\n  },\n  {\n    \"layoutId\": \"228003\",\n    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardPelrito/message_card/pages/goods_shepin?wh_ttid=native\\\"}\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"228003\",\n    \"type\": \"UnitComponent\",\n    \"updateTime\": \"1569474958032\"\n  },\n  {\n    \"layoutId\": \"228006\",\n    \"renderAttrs\": \"\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"228006\",\n    \"updateTime\": \"1632743989311\"\n  },\n  {\n    \"layoutId\": \"228009\",\n    \"renderAttrs\": \"\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"228009\",\n    \"updateTime\": \"1632743989313\"\n  },\n  {\n    \"layoutId\": \"228010\",\n    \"renderAttrs\": \"\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"228010\",\n    \"updateTime\": \"1632743989315\"\n  },\n  {\n    \"layoutId\": \"242008\",\n    \"renderAttrs\": \"\",\n    \"layoutStyle\": \"bubble\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"242008\",\n    \"updateTime\": \"1632743989316\"\n  },\n  {\n    \"layoutId\": \"223001\",\n    \"renderAttrs\": \"\",\n    \"layoutStyle\": \"card\",\n    \"nameSpace\": \"tbmessage\",\n    \"templateId\": \"223001\",\n    \"updateTime\": \"1632743989318\"\n  }\n]\n    ")
            // optInt reads the string value, so "33" becomes 33; an entry with no templateId or a
            // non-numeric one gives 0 and is skipped.
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i)
                if (json != null) {
                    val templateId = json.optInt("templateId")
                    if (templateId == 0) {
                        continue
                    }
                    RenderAttrsManager.initDegradeRenderAttrs(json, templateId)
                    templateId2DataMap.put(templateId, json.toString())
                    templateId2LayoutIdMap.put(templateId, json.optString(KEY_LAYOUTID))
                }
            }

        } catch (e: JSONException) {
            // In a debug test build the parse error is rethrown, which leaves the status at
            // DEGRADE_ING and makes later initCache and checkSync calls stop early.
            if (Env.isDebug() && Env.isTestVersion()) {
                throw e
            }
        }
        // With the debug switch skip_check_sync set to "1", all template data is dropped, so every
        // lookup misses and goes through a single-template request; layoutIds stay.
        if ((Env.isDebug())) {
            val businessConfig = ConfigManager.getInstance().configCenter.getBusinessConfig(
                "skip_check_sync", "0"
            )
            if ("1" == businessConfig) {
                synchronized(templateId2DataMap) {
                    MessageLog.e("cbq@sync", "Debug包清理了已缓存的templateData")
                    templateId2DataMap.clear()
                }
            }
        }
        // Moves to DEGRADED only after the maps are filled, which is the state initCache needs.
        status.compareAndSet(STATUS_DEGRADE_ING, STATUS_DEGRADED)
        MessageLog.e("cbq@sync", "initDegrade end status=" + status.get())
    }

    /**
     * Calls every waiting listener once and removes it, holding the list lock while each onSync
     * runs.
     */
    fun notifyChange() {
        synchronized(syncLisenterList) {
            val iterator = syncLisenterList.iterator()
            while (iterator.hasNext()) {
                val lisenter = iterator.next()
                MessageLog.e("cbq@sync", " syncLisenter onSync:" + lisenter)
                lisenter.onSync()
                iterator.remove()
            }
        }
    }

    override fun addSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) {
            syncLisenterList.add(lisenter)
        }
    }

    override fun removeSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) {
            syncLisenterList.remove(lisenter)
        }
    }

    /**
     * Answers from the map only and starts no request; null when the templateId is unknown.
     */
    override fun getLayoutId(templateId: Int): String? {
        return templateId2LayoutIdMap.get(templateId)
    }

    /**
     * Handles one page of remote sync: merges templates into the maps and the persisted array,
     * then either persists and notifies, or resets, and asks for the next page when the server
     * says there is one.
     */
    internal fun remoteSyncSuccessFunc(result: JSONObject) {
        MessageLog.e("cbq@sync", "templateSync remoteSyncSuccessFunc")
        var reset = false
        // With no model object nothing is done, including leaving the isSyncing flag as it was.
        val modelJson = result.optJSONObject("model")
        if (null != modelJson) {
            val next = modelJson.optBoolean("next", false)
            val timestamp = modelJson.optLong("timestamp")
            val templates: JSONArray? = modelJson.optJSONArray("templates")
            if (null != templates) {
                // Data texts are gathered first and put into the shared data map in one locked
                // putAll; layoutIds are written at once.
                val map = HashMap<Int, String>()
                for (index in 0 until templates.length()) {
                    val template = templates.optJSONObject(index)
                    // A null entry is skipped but marks the whole page for reset, so nothing from
                    // this page is flushed and no next page is asked for.
                    if (template == null) {
                        MessageLog.e("BaseRunnable", "layout is empty")
                        reset = true
                        continue
                    }
                    val templateId = template.optInt("templateId")
                    // Appended even when the templateId already exists, so the persisted array can
                    // hold repeats; initCache keeps the last one.
                    dataJsonArray.put(template)
                    RenderAttrsManager.recordRenderAttrs(template, templateId)
                    map[templateId] = template.toString()
                    templateId2LayoutIdMap.put(
                        templateId,
                        template.optString(KEY_LAYOUTID)
                    )
                }
                synchronized(templateId2DataMap) {
                    templateId2DataMap.putAll(map)
                }
            }
            // The timestamp is saved before the array is put back into the blob, so a failure here
            // still leaves the new timestamp in place before reset() sets it to 0.
            try {
                syncable.updateLocalIncTimeStamp(timestamp)
                dataJsonObject.put(KEY_LAYOUT_MAP, dataJsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
                reset = true
            }
            // Reset clears the persisted blob and sets the timestamp to 0 (within its call limit),
            // while in-memory entries from this page stay; otherwise the blob is written out and
            // waiting listeners are called once.
            if (reset) {
                MessageLog.e("cbq@sync", "reset for exception")
                reset()
            } else {
                flush()
                synchronized(syncLisenterList) {
                    val iterator = syncLisenterList.iterator()
                    while (iterator.hasNext()) {
                        val lisenter = iterator.next()
                        lisenter.onSync()
                        iterator.remove()
                    }
                }
            }
            // Cleared before the next page is requested, so the follow-up request is not blocked
            // by this page's flag.
            syncable.isSyncing().set(false)
            //还有下一页，继续拉取
            if (!reset && next) {
                // The same request is sent again for each page; which page comes back depends on
                // the timestamp just saved to syncable.
                val templateRequest = TemplateRequest(100)
                syncable.doRemoteSync(templateRequest, this::remoteSyncSuccessFunc)
            } else {
                //清理debug包的缓存
                if ((Env.isDebug())) {
                    // Same debug cleanup as in initDegrade, run only after the last page, so debug
                    // builds always fall back to single-template requests.
                    val businessConfig =
                        ConfigManager.getInstance().configCenter.getBusinessConfig(
                            "skip_check_sync",
                            "0"
                        )
                    if ("1" == businessConfig) {
                        synchronized(templateId2DataMap) {
                            MessageLog.e("cbq@sync", "Debug包清理了已缓存的templateData")
                            templateId2DataMap.clear()
                        }
                    }
                }
                MessageLog.e("cbq@sync", "记录init时间")
            }
        }
    }

    /**
     * Counts every call, so the fourth and later calls return before touching storage: count 4 is
     * greater than 3.
     */
    private fun reset() {
        curResetCount++
        if (curResetCount > maxResetCount) {
            return
        }
        // Blanking the blob and zeroing the timestamp together makes the next sync fetch from the
        // start with nothing cached.
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, "")
        syncable.updateLocalIncTimeStamp(0)
    }

    /**
     * Writes the whole blob, including every appended template, as one string under KEY_SYNC.
     */
    private fun flush() {
        MessageLog.e("cbq@sync", "flush")
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, dataJsonObject.toString())
    }

    /**
     * Ensures the setup steps have run, then always starts a remote check, even when the status is
     * already FIRSTSYNCED.
     */
    @WorkerThread
    override fun checkSync() {
        MessageLog.e("cbq@sync", "template checkSync start status=" + status.get())
        if (status.get() != STATUS_FIRSTSYNCED) {
            // If the status is not CACHED, both earlier steps are retried; each only acts from its
            // own start state, so a status left at CACHEING by another thread still ends the call
            // here.
            if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                MessageLog.e("cbq@sync", "template checkSync异常 status" + status.get())
                initDegrade()
                initCache()
                if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                    MessageLog.e("cbq@sync", "template checkSync重置异常 status=" + status.get())
                    return
                }
            }
            // FIRSTSYNCED is set before the remote check is started, so it marks local setup done,
            // not a finished sync.
            status.compareAndSet(STATUS_FIRSTSYNC_ING, STATUS_FIRSTSYNCED)
        }
        SyncHandler.doCheckSync(
            TemplateRequest(100),
            syncable, this::remoteSyncSuccessFunc
        )
        MessageLog.e("cbq@sync", "template checkSync end status=" + status.get())
    }

    /**
     * Returns false without a request when open_single_template_sync is not "1" (it defaults to
     * "1"); otherwise it queues an asynchronous request for one template and returns true.
     */
    fun checkDoSingleMakeup(templateId: Int): Boolean {
        if (!("1" == ConfigManager.getInstance().configCenter.getBusinessConfig(
                "open_single_template_sync",
                "1"
            ))
        ) {
            return false
        }
        MessageLog.e("cbq@sync", "checkDoSingleMakeup called ")
        ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
            override fun execute() {
                SyncHandler.doRemoteSyncSingle(
                    TemplateRequest(
                        100,
                        templateId
                    ),
                    syncable, this@TemplateSyncManagerV2::remoteSingleSyncFunc
                )
            }
        })
        return true
    }

    /**
     * Handles the reply for one template: stores its data and layoutId, hands any layout info to
     * LayoutSyncManager, and calls waiting listeners; this path does not call flush().
     */
    internal fun remoteSingleSyncFunc(templateId: Int, result: JSONObject) {
        MessageLog.e("cbq@sync", "templateSingleSync remoteSingleSyncSuccessFunc")
        val templateInfos = result.optJSONObject("model")?.optJSONArray("templateInfos")
        if (null != templateInfos && templateInfos.length() > 0) {
            // Only the first entry is used; an entry that is not a JSONObject makes this cast
            // throw.
            val templateData = templateInfos.get(0) as JSONObject
            MessageLog.e("cbq@sync", "templateSingleSync templateData is $templateData")
            val map = HashMap<Int, String>()
            // Taken from the reply and hides the parameter, so the stored entry uses the server's
            // templateId; the parameter is used only in the empty-reply branch.
            val templateId: Int = templateData.optInt("templateId")
            val layoutId = templateData.optString(KEY_LAYOUTID)
            dataJsonArray.put(templateData)
            RenderAttrsManager.recordRenderAttrs(templateData, templateId)
            map[templateId] = templateData.toString()
            synchronized(templateId2DataMap) {
                templateId2DataMap.putAll(map)
            }
            if (null != layoutId) {
                templateId2LayoutIdMap[templateId] = layoutId
            }

            // Layout info is looked up under the layoutId string just read; a blank layoutId
            // usually finds nothing.
            var layoutInfoData =
                result.optJSONObject("model")?.optJSONObject("layoutIdMapLayoutInfos")
                    ?.optJSONObject(layoutId)
            // A parse failure is only logged, and the template data above stays stored.
            if (layoutInfoData != null) {
                try {
                    val unitCenterLayoutInfoModel: UnitCenterLayoutInfoModel =
                        JSON.parseObject<UnitCenterLayoutInfoModel>(
                            layoutInfoData.toString(),
                            UnitCenterLayoutInfoModel::class.java
                        )
                    LayoutSyncManager.getInstance()
                        .setUnitCenterLayoutInfoModel(unitCenterLayoutInfoModel)
                    MessageLog.e("cbq@sync", "layoutInfo已补偿$unitCenterLayoutInfoModel")
                } catch (e: Throwable) {
                    MessageLog.e(
                        "cbq@sync",
                        "templateSingleSync parse layoutModel error :" + Log.getStackTraceString(e)
                    )
                }
            }
            // Listeners are called only when the reply had data; an empty reply calls none.
            notifyChange()
        } else {
            // An empty string marks the template as asked for, so containTemplate returns true and
            // getTemplateData returns "" without asking again, because only a null entry starts a
            // request.
            templateId2DataMap[templateId] = ""
        }
    }

    /**
     * True also for templates stored as "" after an empty single-template reply.
     */
    override fun containTemplate(templateId: Int): Boolean {
        return synchronized(templateId2DataMap) {
            templateId2DataMap.containsKey(templateId)
        }
    }

    /**
     * Delegates to TemplatePacker and reads nothing from this manager's maps.
     */
    override fun getLayoutStyle(layout: String): String {
        return TemplatePacker.getLayoutStyle(layout)
    }

    /**
     * Parsed templateId to layoutId mapping from the templateid2layoutid config, with the raw text
     * and its length kept so it is reparsed only when the config changes; entries are added, never
     * removed.
     */
    private val sLayoutIdMapping = SparseIntArray()
    private var sConfigLength = 0
    private var sConfig: String? = null

    /**
     * Records templateIds already rewritten.
     */
    private val convertIdResultTag = SparseIntArray()

    /**
     * Called on the UI thread: until setup has finished it loads the fallback list at once, starts
     * one background reload, and answers from whatever is in the map.
     */
    @UiThread
    override fun getTemplateData(templateId: Int): String? {
        if (status.get() != STATUS_FIRSTSYNCED) {
            MessageLog.e("cbq@sync", "getTemplateData status异常 status=" + status.get())
            // Runs synchronously so the fallback templates are available for this very lookup; it
            // does nothing after the first call.
            initDegrade()
            // The flag stays set until the background task ends, so lookups in the meantime only
            // log and skip queuing another reload.
            if (isGetingLayout.compareAndSet(false, true)) {
                ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                    override fun execute() {
                        this@TemplateSyncManagerV2.initCache()

                        synchronized(syncLisenterList) {
                            val iterator = syncLisenterList.iterator()
                            while (iterator.hasNext()) {
                                val lisenter = iterator.next()
                                MessageLog.e(
                                    "cbq@sync",
                                    "getTemplateData syncLisenter onSync:$lisenter"
                                )
                                lisenter.onSync()
                                iterator.remove()
                            }
                        }
                        // Runs after the cache load and listener calls, on the same background
                        // task, which fits its worker-thread annotation.
                        checkSync()
                        isGetingLayout.compareAndSet(true, false)
                        MessageLog.e(
                            "BaseRunnable",
                            "getTemplateData 重置完成 status=" + status.get()
                        )
                    }
                })
            } else {
                MessageLog.e("cbq@sync", "getTemplateData 请求中 status" + status.get())
            }
        }
        // A missing key with a positive id starts a single-template request and returns "" now;
        // the data comes later through listeners.
        val templateData = synchronized(templateId2DataMap) {
            templateId2DataMap[templateId]
        }
        if (templateData == null && templateId > 0) {
            MessageLog.e(
                "cbq@sync",
                "getTemplateData 需要单个补偿 templateId:$templateId"
            )
            checkDoSingleMakeup(templateId)
            return ""
        }
        // A stored "" returns "" without a request; non-empty data may have its layoutId rewritten
        // from the config mapping.
        return if (!TextUtils.isEmpty(templateData)) templateDataConvert(
            templateId,
            templateData!!
        ) else ""
    }

    /**
     * Applies the config mapping from templateId to layoutId: e.g. with config {"33":20001} and
     * templateId 33, the stored JSON gets layoutId "20001" and is written back into both maps.
     */
    private fun templateDataConvert(templateId: Int, templateData: String): String {
        var templateData = templateData
        val mapping = ConfigManager.getInstance()
            .configCenter.getBusinessConfig(
                "templateid2layoutid",
                "{\n" +
                        "}"
            )
        // The mapping is reparsed only when its text differs from the last parse.
        // key.toInt() throws on a non-numeric key.
        if (mapping.length != sConfigLength || mapping != sConfig) {
            sConfigLength = mapping.length
            sConfig = mapping
            val jsonObject = JSON.parseObject(mapping)
            if (null != jsonObject && jsonObject.size > 0) {
                val keys = jsonObject.keys
                for (key in keys) {
                    // getIntValue turns a value such as "20001" or 20001 into an int.
                    val layoutId = jsonObject.getIntValue(key)
                    sLayoutIdMapping.put(key.toInt(), layoutId)
                }
            }
        }
        // -1 marks a templateId that has no mapping, since SparseIntArray.get would return 0 for a
        // missing key.
        val layoutId =
            if (sLayoutIdMapping.indexOfKey(templateId) >= 0)
                sLayoutIdMapping.get(templateId)
            else -1
        // The rewrite runs once per templateId, and again only when a sync has since put a
        // different layoutId in the map, e.g. the map holds "3001" but the mapping says 20001.
        if (layoutId >= 0 && (convertIdResultTag.indexOfKey(templateId) < 0
                    || templateId2LayoutIdMap[templateId] != layoutId.toString())
        ) {
            // Parsed and re-serialized with fastjson, so the returned text can differ in field
            // order and format from the stored original.
            val jsonObject = JSON.parseObject(templateData)
            jsonObject["layoutId"] = layoutId.toString()
            templateData = JSON.toJSONString(jsonObject)
            this.templateId2DataMap[templateId] = templateData
            templateId2LayoutIdMap[templateId] = layoutId.toString()
            convertIdResultTag.put(templateId, 1)
        }
        return templateData
    }

    /**
     * Returns null while getTemplateData answers "" (pending request, empty reply or unknown id);
     * otherwise fastjson builds the model from the possibly rewritten text.
     */
    override fun getTemplateDataModel(templateId: Int): UnitCenterTemplateData? {
        val templateData =
            getTemplateData(templateId)
        return if (!com.taobao.message.kit.util.TextUtils.isEmpty(templateData)) JSON.parseObject(
            templateData,
            UnitCenterTemplateData::class.java
        ) else null
    }
}
