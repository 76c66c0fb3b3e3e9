/*
 * Inserts AI-recommended cards after the list component that raised an AITriggerEvent, and moves
 * that component's button through loading, success or fail. onEvent runs on the main thread from
 * the core's event bus. It finds the component, tags it with a key held in aiTriggerKey, marks it
 * loading and starts queryLoader with a TriggerAiPosting callback. That callback passes the
 * results to dealAiInsertCard, which filters them, inserts them after the keyed component and
 * clears the key.
 */
package com.alibaba.wireless.guess.cyberv2.service.aitrigger

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.service.RecServiceImpl
import com.alibaba.wireless.ut.DataTrack
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import filter.InsertCardFilter
import java.lang.ref.WeakReference
import logging.AppLog
import viewmodel.RecViewModel

/**
 * AI触发：在触发组件之后插入AI卡片
 */
class GuessAiTriggerService : RecServiceImpl() {
    @JvmField
    internal val queryLoader = AITriggerLoader()

    @JvmField
    var aiTriggerKey: String? = null

    override fun createService() {
        val `$surgeonFlag` = surgeonFlag
        // When InstrumentAPI reports that surgeonFlag supports this id, the call is dispatched to
        // it and the body below is skipped; the same guard opens most methods in these files.
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        super.createService()
        // Checking first keeps a repeated createService from registering the subscriber twice.
        if (!(core?.eventBus?.isRegistered(this) ?: false)) {
            core?.eventBus?.register(this)
        }
    }

    override fun destroyService() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        super.destroyService()
        if (core?.eventBus?.isRegistered(this) ?: false) {
            core?.eventBus?.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AITriggerEvent) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any>(this, event))
            return
        }
        // 避免状态重置
        val data = event.data
        // A missing components or buttonSection yields null, which passes this check; only loading
        // and success block a new trigger, so a failed one can be retried.
        val firstBtnState = data.getJSONObject("components")?.getJSONObject("buttonSection")?.getString("state")
        if (TextUtils.equals(firstBtnState, "loading") || TextUtils.equals(firstBtnState, "success")) {
            AppLog.logDebug("GuessAITriggerService", "onEvent: repeat loading")
            return
        }

        val queryInfo = data.getJSONObject("queryInfo")
        if (queryInfo == null) return
        val protocolParam = core?.getViewModel(RecViewModel::class.java)?.protocolParam
        if (protocolParam == null) return
        val position = findComponentByData(data)
        if (position < 0) {
            AppLog.warnText("GuessAITriggerService", "onEvent: target position not found")
            return
        }

        // The key must be stored before TriggerAiPosting is created below, because the callback
        // captures aiTriggerKey at construction and updateTriggerState reads it too.
        val key = core?.markComponentWithKey(position, "GuessAITriggerService")
        this.aiTriggerKey = key
        if (key == null) {
            AppLog.warnText("GuessAITriggerService", "onEvent: failed to mark component with key")
            return
        }
        val postingSurgeonFlag = surgeonFlag
        // If this guard fires, the query start is dispatched after the key has already been
        // stored.
        if (InstrumentAPI.support(postingSurgeonFlag, "5")) {
            postingSurgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this, queryInfo, protocolParam))
            return
        }
        // The button is set to loading before the request starts, so a second event for the same
        // component is dropped by the state check above.
        updateTriggerState("loading")
        AppLog.logDebug("GuessAITriggerService", "triggerAiPosting: query=$queryInfo")
        queryLoader.load(protocolParam, queryInfo, TriggerAiPosting(this))
    }

    /**
     * 通过component的data字段查找组件位置
     */
    private fun findComponentByData(data: JSONObject): Int {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`(
                "4", arrayOf<Any>(
                    this,
                    data
                )
            ) as Int)
        }
        // Returns the first entry that is a Component whose data equals the given object, or -1
        // when none matches or the core or its list is absent.
        val listData = core?.listData
        return listData?.indexOfFirst { (it is Component) && it.data == data } ?: -1
    }

    fun updateTriggerState(state: String?) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, state))
            return
        }
        val key = aiTriggerKey
        if (key == null) {
            AppLog.warnText("GuessAITriggerService", "updateTriggerState: aiTriggerKey is null")
            return
        }
        // The position is looked up by key rather than stored, because insertions may have moved
        // the item since it was marked.
        val index = core?.findPositionByKey(key) ?: -1
        if (index < 0) {
            AppLog.warnText("GuessAITriggerService", "updateTriggerState: position not found for key=$key")
            return
        }
        val cloned = try { // 深拷贝 data，避免直接在原对象上做原地修改
            // The JSON text round trip builds an independent copy; if parsing fails, the state is
            // left unchanged.
            JSON.parseObject(core?.getListItemData(index)?.toJSONString())
        } catch (ex: Exception) {
            AppLog.errorThrowable("GuessAITriggerService", "updateTriggerState: clone data failed", ex)
            return
        }
        val components = cloned.getJSONObject("components")
        // If components or buttonSection is missing, no state is written, but the unchanged copy
        // is still passed to updateItem.
        components?.getJSONObject("buttonSection")?.put("state", state)
        core?.updateItem(index, cloned)
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * 尝试插入AI组件
         */
        @JvmStatic
        fun dealAiInsertCard(aiTriggerService: GuessAiTriggerService, items: List<Any>?) {
            val `$surgeonFlag` = surgeonFlag
            if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any?>(aiTriggerService, items))
                return
            }
            val keyOfLoadingPosition = aiTriggerService.aiTriggerKey ?: run {
                AppLog.warnText("GuessAITriggerService", "dealAiInsertCard: aiTriggerKey is null")
                return
            }
            // Each item is cast to JSONObject and kept only if InsertCardFilter accepts it; a null
            // list stays null.
            val filtered = items?.map { it as JSONObject }?.filter { InsertCardFilter.filter.accept(it) }
            if (filtered.isNullOrEmpty()) {
                AppLog.logInfo("GuessAITriggerService", "dealAiInsertCard: items is null or empty")

                // 埋点：没有可插入的卡片
                DataTrack.getInstance().customEvent(null,
                    "aiInsertcard",
                    mapOf("traceId" to (aiTriggerService.queryLoader.responseText ?: "")))
                // The state update must come before the key is cleared, since updateTriggerState
                // finds the component through that key.
                aiTriggerService.updateTriggerState("fail")
                aiTriggerService.aiTriggerKey = null
                return
            }
            val index = aiTriggerService.core?.findPositionByKey(keyOfLoadingPosition) ?: -1
            // If the trigger component has left the list, the key is cleared and no button state
            // is touched.
            if (index < 0) {
                AppLog.warnText("GuessAITriggerService", "dealAiInsertCard: position not found for key=$keyOfLoadingPosition")
                aiTriggerService.aiTriggerKey = null
                return
            }
            // The cards go directly after the trigger: with the trigger at position 4, the
            // filtered list starts at 5.
            aiTriggerService.core?.insertCard(index + 1, filtered)
            aiTriggerService.updateTriggerState("success")
            aiTriggerService.aiTriggerKey = null
        }
    }

    /**
     * The loader's callback: a result goes to dealAiInsertCard; a failed request delivers null,
     * which marks the trigger failed and clears the key there.
     */
    class TriggerAiPosting(aiTriggerService: GuessAiTriggerService) : (List<JSONObject>?) -> Unit {
        /**
         * Weak, so a pending query does not keep the service alive; if the service has been
         * collected, the result is discarded.
         */
        private val weakReference: WeakReference<GuessAiTriggerService> = WeakReference(aiTriggerService)
        // The key of the trigger that started this query; a later trigger replaces the service's.
        private val key = aiTriggerService.aiTriggerKey

        override fun invoke(data: List<JSONObject>?) {
            val service = weakReference.get() ?: return
            // Restores the captured key because dealAiInsertCard and updateTriggerState read the
            // key from the service, not from this callback.
            service.aiTriggerKey = key
            dealAiInsertCard(service, data)
        }
    }
}
