/*
 * Decides when to ask the child data provider for a real-time refresh of search results, based on
 * how far the list has scrolled. Callers pass the RecyclerView to initializeLastVisibleItem and
 * getLastVisibleItem, which record the last and maximum visible positions. triggerSmartRefresh
 * then checks the enable flag and the experiment flag. It looks up the offerPosKey of the card at
 * the maximum position in the adapter data and hands a list of conditions to
 * RefreshConditionChecker. On success it records the time and calls viewModel.smartRefresh with
 * that key.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.FilterModelCondition
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.LessMoreCondition
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.RefreshConditionChecker
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.RefreshIntervalCondition
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.ScrollDistanceCheck
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.UnExposedCountCondition
import com.alibaba.wireless.newsearch.result.smartrefresh.smcondition.ValidMaxExposedOfferKey
import com.alibaba.wireless.newsearch.result.viewmodel.ChildDataProvider
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.LinearLayoutManager
import kotlin.math.max

/**
 * 实时刷新触发器
 */
class SmartRefreshTrigger(
    private val viewModel: ChildDataProvider,
    private val parentViewModel: ParentDataProvider
) {

    /**
     * Changed only by enableSmartRefresh and disableSmartRefresh; while false, triggerSmartRefresh
     * does nothing.
     */
    private var isEnabled = true
    /**
     * Largest last-visible position since the last reset; it only grows in updateExposedPosition
     * and selects which card's offerPosKey goes with the refresh.
     */
    private var maxExposedPosition = 4
    private var smartRefreshThreshold = 5000L
    /**
     * Stays 0 until the first successful refresh, then holds that refresh's wall-clock time for
     * the next RefreshIntervalCondition.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Most recent accepted last-visible position; ScrollDistanceCheck compares it with
     * maxExposedPosition.
     */
    private var lastExposedPosition= 4
    /**
     * Snapshots taken by initializeLastVisibleItem and restored by setInitialMaxPosition and
     * setInitialPosition.
     */
    private var initialMaxExposedPosition = 4
    private var initialLastExposedPosition = 4
    private var adapter : ListAdapter? = null

    /**
     * 日志参数
     */
    private var logParam = mutableMapOf<String, String>()


    /**
     *  尝试触发 SmartRefresh
     */
    fun triggerSmartRefresh() {
        if (isEnabled) {
            performRefresh()
        }
    }

    /**
     * 启用 SmartRefresh
     */
    fun enableSmartRefresh() {
        isEnabled = true
    }

    /**
     * 禁用 SmartRefresh
     */
    fun disableSmartRefresh() {
        isEnabled = false
    }

    /**
     * Sends two custom events saying the refresh was not triggered because the experiment switch
     * is off, tagged with the parent's trace id and keywords.
     */
    private fun nonSmartTriggeringExpTrack(){
        val map = hashMapOf<String, String>()
        map["triggerstatus"] = "nonsuccessful"
        map["triggerreason"] = "实验开关未开启"
        map["traceId"] = parentViewModel.respondTraceId.toString()
        map["keyword"] = parentViewModel.keyWords.toString()
        DataTrack.getInstance().customEvent("", "/1688.realtimerefresh_nontriggering_reason", map)
        DataTrack.getInstance().customEvent("","/1688.realtimerefresh_triggerstatus",map)
    }

    /**
     * 执行 SmartRefresh
     */
    private fun performRefresh() {
        // The experiment flag is checked before any position lookup; when false, error code 500001
        // is logged and the non-trigger events are sent instead of evaluating conditions.
        if (!viewModel.smartRefreshExp){
            logParam["msg"] = "SmartRefresh--performRefresh: smartRefreshExp returned false"
            logParam["errorCode"] = "500001"
            QLogger.smartRefreshFailed(logParam)
            nonSmartTriggeringExpTrack()
            return
        }
        // Computed once, then used by ValidMaxExposedOfferKey, by canRefresh and as the argument
        // to smartRefresh.
        val maxExposedOfferKey = getMaxExposedPositionItem(maxExposedPosition)

        DLog.i(
            "SmartRefresh",
            "",
            "performRefresh: maxExposedOfferKey:$maxExposedOfferKey" + ", lastExposedPosition:" + lastExposedPosition +
                    ", maxExposedPosition:" + maxExposedPosition + ", itemCount:" + adapter?.itemCount,
            "search"
        )

        val intervalCondition = RefreshIntervalCondition(lastRefreshTime, smartRefreshThreshold)
        // The last entry is null when setAdapter has not been called, because adapter?.let yields
        // null.
        val smartRefreshConditions = listOf(
            intervalCondition,
            FilterModelCondition(viewModel),
            ScrollDistanceCheck(lastExposedPosition, maxExposedPosition),
            LessMoreCondition(viewModel),
            ValidMaxExposedOfferKey(maxExposedOfferKey),
            adapter?.let { UnExposedCountCondition(it, maxExposedPosition,viewModel) }
        )
        val conditionChecker = RefreshConditionChecker(conditions = smartRefreshConditions, parentDataProvider = parentViewModel)
        if (conditionChecker.canRefresh(maxExposedOfferKey)) {
            // Only a successful check moves lastRefreshTime, so the next call's
            // RefreshIntervalCondition measures from this refresh.
            lastRefreshTime = System.currentTimeMillis()
            intervalCondition.lastRefreshTime = lastRefreshTime
            viewModel.smartRefresh(maxExposedOfferKey)
        }
    }

    fun setAdapter(adapter: ListAdapter){
        this.adapter = adapter
    }


    /**
     * 初始化最后一个可见项，记录初始化时的最后一个可见项位置
     * @param recyclerView RecyclerView实例，用于获取布局管理器和当前可见项位置
     */
    fun initializeLastVisibleItem(recyclerView: RecyclerView) {
        // The position is read first because updateInitialPositions copies lastExposedPosition;
        // without the read the snapshots would keep the previous value, or the default of 4.
        getLastVisibleItem(recyclerView)
        updateInitialPositions()
        android.util.Log.d("SmartRefresh","initializeLastVisibleItem ----> initialLastExposedPosition:${initialLastExposedPosition},initialMaxExposedPosition:${initialMaxExposedPosition}")
    }

    /**
     * 更新初始位置记录
     * 以当前的最后曝光位置作为初始最后曝光位置、初始最大曝光位置和最大曝光位置
     */
    private fun updateInitialPositions() {
        initialLastExposedPosition = lastExposedPosition
        initialMaxExposedPosition = lastExposedPosition
        maxExposedPosition = lastExposedPosition
    }

    /**
     * 更新曝光位置记录
     * @param newPosition 新的曝光位置索引
     */
    private fun updateExposedPosition(newPosition: Int) {
        // Positions of 1 or less, including NO_POSITION (-1), are ignored. Example: with
        // maxExposedPosition 8, a new position 5 sets lastExposedPosition to 5 and keeps the max
        // at 8; a new 12 raises both to 12.
        if (newPosition>1){
            lastExposedPosition = newPosition
            maxExposedPosition = max(maxExposedPosition, lastExposedPosition)
        }
    }

    fun setInitialPosition(){
        lastExposedPosition = initialLastExposedPosition
    }

    /**
     * 将最大曝光位置恢复为initialMaxExposedPosition
     */
    fun setInitialMaxPosition(){
        maxExposedPosition = initialMaxExposedPosition
    }

    /**
     * 获取最后可见项，判定了开关
     * @param recyclerView RecyclerView实例，用于获取布局管理器和当前可见项位置
     */
    fun getLastVisibleItem(recyclerView: RecyclerView) {
        android.util.Log.d("SmartRefresh","getLastVisibleItem")
        // When FilterModelCondition is not satisfied, the tracked positions are left untouched.
        val isSatisfied = FilterModelCondition(viewModel).isSatisfied()
        if (!isSatisfied) return
        val layoutManager = recyclerView.layoutManager
        // This local shadows the field; the field changes only through updateExposedPosition.
        val lastExposedPosition = when (layoutManager) {
            is com.alibaba.wireless.widget.LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }

            is StaggeredGridLayoutManager -> {
                // One entry per span; the largest is taken, and an empty array gives -1, which
                // updateExposedPosition drops.
                val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                lastPositions.maxOrNull() ?: -1
            }

            else -> RecyclerView.NO_POSITION
        }
        updateExposedPosition(lastExposedPosition)
        android.util.Log.d("SmartRefresh","getLastVisibleItem ----> lastExposedPosition: ${this.lastExposedPosition}, maxExposedPosition: $maxExposedPosition")
    }

    /**
     * Looks the card up at position minus one, so position 10 reads adapter data index 9. Returns
     * an empty string when the position is NO_POSITION, no adapter is set, the item is not a
     * Component, or it has no offerPosKey.
     */
    private fun getMaxExposedPositionItem(maxVisibleItemPosition: Int): String {
        var maxExposedOfferKey = ""
        if (maxVisibleItemPosition != RecyclerView.NO_POSITION) {
                var visibleItem = (adapter?.data?.getOrNull(maxVisibleItemPosition - 1) as? Component)
                // 最后可见项不是商品卡片时，改取其前一张卡片（若为Component）的offerPosKey
                if (visibleItem != null && visibleItem.data?.getString("cellType") != "smart_ui_offer"){
                    visibleItem = (adapter?.data?.getOrNull(maxVisibleItemPosition - 2) as? Component) ?: visibleItem
                }
                val offerPosKey = visibleItem?.data?.getJSONObject("data")?.getString("offerPosKey")
                maxExposedOfferKey = offerPosKey ?: ""
        }
        android.util.Log.d("SmartRefresh","getMaxExposedPositionItem ----> maxExposedOfferKey:$maxExposedOfferKey")
        return maxExposedOfferKey
    }


    /**
     * Returns the current maximum, including any restore done by setInitialMaxPosition.
     */
    fun getMaxExposedPosition() = maxExposedPosition
}
