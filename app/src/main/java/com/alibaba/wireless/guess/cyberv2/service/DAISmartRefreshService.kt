/*
 * Triggers a list "smart refresh" when the user returns to this page or clicks a guess card,
 * delivered as EventBus events. A PayloadHolder event stores its payload in odData, and a
 * GuessCardEvent sets userClicked and refreshes at once. The next onResume consumes both fields:
 * on the click path it refreshes again with the payload, and otherwise it looks for a guess item
 * on screen. Every path ends in doSmartRefresh, which builds a parameter map from the covered
 * item's trackInfo and the click data and hands it to core.smartRefresh. createService must run
 * first so that events and resume callbacks reach this object.
 */
package com.alibaba.wireless.guess.cyberv2.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.guess.event.GuessCardEvent
import app.recommend2.PayloadHolder
import viewmodel.RecViewModel
import logging.AppLog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class DAISmartRefreshService : RecServiceImpl(), DefaultLifecycleObserver {
    /**
     * Set only by onGuessCardEvent and read by the next onResume, which resets it, so one click
     * affects one resume.
     */
    var userClicked = false
    /**
     * Latest payload, cleared by onResume so each payload drives at most one refresh.
     */
    var odData: JSONObject? = null

    override fun createService() {
        super.createService()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Registers this object as a lifecycle observer, which is what makes onResume run.
        core?.lifecycle?.addObserver(this)
    }

    override fun destroyService() {
        super.destroyService()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        core?.lifecycle?.removeObserver(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEnterOdEvent(event: PayloadHolder) {
        odData = event.payload
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onGuessCardEvent(event: GuessCardEvent) {
        // Events without data are dropped without setting userClicked.
        val data = event.data ?: return
        userClicked = true
        doRefreshOnGuessClick(data)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Snapshots both fields before clearing them, so events that arrive later are kept for the
        // next resume.
        val odData = odData
        val userClicked = userClicked
        this.userClicked = false
        if (odData == null) {
            AppLog.logInfo(TAG, "onResume: no od event")
            this.userClicked = false
            return
        }
        this.odData = null
        if (userClicked) {
            AppLog.logInfo(TAG, "onResume: from user click, doRefreshOnGuessClick")
            // 用户点击触发，执行智刷
            doRefreshOnGuessClick(odData)
            return
        }

        AppLog.logInfo(TAG, "onResume: doRefreshOnODBack")
        // 非手动操作（详情页返回）
        var targetIndex = -1
        run {
            val core = core ?: return@run
            val recyclerView = core.listView ?: return@run
            val lm = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return@run

            // Takes the smallest fully visible position across spans, with -1 filtered out. The
            // largest partly visible position bounds the range, so spans reporting [4,5] and
            // [9,10] scan 4..10.
            val firstVisible = lm.findFirstCompletelyVisibleItemPositions(null).filter { it >= 0 }.minOrNull() ?: return@run
            val lastVisible = lm.findLastVisibleItemPositions(null).filter { it >= 0 }.maxOrNull() ?: return@run

            val viewModel = core.getViewModel(RecViewModel::class.java)
            val oldGuessComponent = viewModel?.guessComponent()
            val oldGuessList = oldGuessComponent?.data
            val jsonArray = oldGuessList?.getJSONArray("items") ?: return@run

            for (position in firstVisible..lastVisible) {
                // 判断当前位置是否是猜你喜欢插件
                val item = core.listData?.getOrNull(position) as? Component
                val compTargetData = item?.data
                if (compTargetData != null) {
                    // A list position matches when its component data equals the "data" object of
                    // some entry in the guess component's "items" array.
                    val targetData = jsonArray.indexOfFirst { it is JSONObject && it.getJSONObject("data") == compTargetData }
                    // indexOfFirst returns -1 when nothing matches, so this range check is a
                    // not-found test. The first matching position on screen wins.
                    if (targetData in 0 until jsonArray.size) {
                        targetIndex = position
                        break
                    }
                }
            }
        }

        if (targetIndex < 0) {
            // 当前屏幕未发现猜你喜欢
            AppLog.logDebug(TAG, "doRefreshOnODBack: no guess item on screen")
            return
        }

        // Refreshes at the matched position itself, with the stored payload as the click context.
        val targetItem = core?.getListItemData(targetIndex)
        if (targetItem != null) {
            doSmartRefresh(targetIndex, targetItem, odData)
        }
    }

    fun doRefreshOnGuessClick(clickData: JSONObject) {
        val layoutManager = core?.listView?.layoutManager
        val staggeredGridLayoutManager = layoutManager as? StaggeredGridLayoutManager ?: return
        // Takes the highest visible position across all spans, or returns when no position is
        // visible.
        val lastViewIndex = staggeredGridLayoutManager.findLastVisibleItemPositions(null).filter { it >= 0 }.maxOrNull() ?: return
        val lastViewData = core?.getListItemData(lastViewIndex)
        // Returns when there is no item data or the click is flagged isAiCard. The log is written
        // only in the second case.
        if (lastViewData == null || clickData.getBooleanValue("isAiCard") == true) {
            // 点击aiCard，暂不处理
            if (lastViewData != null && clickData.getBooleanValue("isAiCard") == true) {
                AppLog.logInfo(TAG, "doRefreshOnGuessClick: click aiCard, not support smartRefresh")
            }
            return
        }
        AppLog.logInfo(TAG, "doRefreshOnGuessClick: $lastViewIndex")
        // Points the refresh at the slot just after the last visible item, so visible position 12
        // gives index 13.
        doSmartRefresh(lastViewIndex + 1, lastViewData, clickData)
    }

    fun doSmartRefresh(index: Int, item: JSONObject, click: JSONObject) {
        val params = buildRefreshParam(item, click)
        core?.smartRefresh(index, params)
    }

    private fun buildRefreshParam(redContext: JSONObject, clickContext: JSONObject): Map<String, String> {
        val json = JSONObject()

        val expoData = parseTrackInfo(redContext)
        json["clicked_offerId"] = clickContext.getString("offerId")
        json["covered_object_id"] = expoData.getString("object_id")
        json["covered_spmd"] = redContext.getString("spmd")
        json["covered_traceId"] = expoData.getString("traceId")
        json["isAutoRefresh"] = "true"
        val smartTerminal = json.toJSONString()

        // lastListIndex repeats the covered item's spmd and is null when the item has none.
        val lastListIndex = json.getString("covered_spmd")

        return mapOf("smartTerminal" to smartTerminal, "lastListIndex" to lastListIndex)
    }

    companion object {
        private const val TAG = "DAISmartRefreshService"

        // 解析 trackInfo.expoData：条目以 ^ 分隔，键值以 @ 分隔
        fun parseTrackInfo(trackData: JSONObject): JSONObject {
            val result = JSONObject()
            // Returns an empty object when trackInfo or expoData is missing.
            trackData.getJSONObject("trackInfo")?.getString("expoData")?.let {
                // For example, "a@1^b" gives {a:"1", b:""}. Pieces holding two or more "@" are
                // skipped, and a repeated key keeps its last value.
                val items = it.split("^")
                for (str in items) {
                    val kv = str.split("@")
                    if (kv.size == 2) {
                        result[kv[0]] = kv[1]
                    }

                    if (kv.size == 1) {
                        result[kv[0]] = ""
                    }
                }
            }
            return result
        }
    }
}
