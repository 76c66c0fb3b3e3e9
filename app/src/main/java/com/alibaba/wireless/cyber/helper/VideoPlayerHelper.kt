/*
 * Autoplays the video in the first fully visible card of a RecyclerView when scrolling settles on
 * Wi-Fi, and reports play metrics through AppMonitor. scrollChangeListener must be added to the
 * list. Each idle scroll calls changeViewWhileScroll, which finds the card's player, tags it and
 * starts playback with a callback. That callback updates the shared position, count and time
 * fields, and destroy uploads the totals when the list goes away.
 */
package com.alibaba.wireless.cyber.helper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.Measure
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AliNetworkUtils
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback
import com.taobao.android.dinamicx.DXRootView

class VideoPlayerHelper {

    /**
     * Adapter position of the playing card, or -1 when none; settling on this same position starts
     * nothing.
     */
    private var currentPlayingPosition = -1
    /**
     * playCount counts onVideoStart calls; playTime sums the milliseconds between each start and
     * stop.
     */
    private var playCount = 0
    private var playTime = 0L

    /**
     * The fields are not reset, so a second call reports the same totals again.
     */
    fun destroy() {
        uploadTotalTime(playCount, playTime)
    }

    val scrollChangeListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reacts only once the list stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    changeViewWhileScroll(layoutManager)
                }
            }
        }

    private fun changeViewWhileScroll(layoutManager : RecyclerView.LayoutManager?) {
        if (!AliNetworkUtils.isWiFi()) {
            return
        }
        var firstPlayPosition : Int = -1
        // Filled only for staggered grids, which return one first-visible position per span, e.g.
        // [4, 5] for two spans.
        var firstPlayPositionS: IntArray = IntArray(0)
        if (layoutManager is LinearLayoutManager) {
            firstPlayPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        } else if (layoutManager is GridLayoutManager) {
            firstPlayPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            firstPlayPositionS = layoutManager.findFirstCompletelyVisibleItemPositions(null)
            firstPlayPosition = firstPlayPositionS[0]
        } else {
            // Unknown layout managers fall back to the current position, so the check below
            // returns early.
            firstPlayPosition = currentPlayingPosition
        }
        if (firstPlayPosition == currentPlayingPosition) {
            return
        }

        val startTime = System.currentTimeMillis()

        /**
         * 播放完毕时间
         */
        val finishTime = longArrayOf(0L)

        /**
         * 开始播放时间
         */
        val startPlayTime = longArrayOf(0L)

        try {
            var firstView: View? = layoutManager?.findViewByPosition(firstPlayPosition) ?: return
            // The player is looked up by view id 1001 inside the card.
            var tempPlayer: AliLiveImageViewDX3? = firstView?.findViewById(1001)
            val secondPlayer: AliLiveImageViewDX3? = if (firstPlayPositionS.size > 1) {
                layoutManager?.findViewByPosition(firstPlayPositionS[1])?.findViewById(1001)
            } else {
                null
            }

            var cardPosition = firstPlayPosition
            // If the first card has no player, e.g. staggered [4, 5] where card 4 lacks one, card
            // 5's view and player are used.
            if (tempPlayer == null) {
                //第一个view可能不可见，可能是第一卡片隐藏，则使用第二个卡片
                cardPosition = firstPlayPositionS[1]
                firstView = layoutManager?.findViewByPosition(cardPosition)
                tempPlayer = secondPlayer
            }

            // Set only when the card is a DinamicRenderContainer whose first child is a DXRootView
            // with a cardType key in its data.
            var cardType: String? = null
            if (firstView is DinamicRenderContainer) {
                val root = firstView.getChildAt(0)
                if (root != null && root is DXRootView) {
                    val `object` = root.data
                    if (`object` != null && `object`.containsKey("cardType")) {
                        cardType = `object`.getString("cardType")
                    }
                }
            }


            if (tempPlayer != null) {
                val finalCardType = cardType
                val finalFirstPlayPosition = firstPlayPosition
                tempPlayer!!.setPriority(1)
                tempPlayer!!.setCardPosition(cardPosition)
                tempPlayer!!.setCardType(finalCardType)
                tempPlayer!!.playVideoIfNecessary(object : IAliLiveVideoCallback {
                    override fun onVideoStart() {
                        // Records firstPlayPosition even when the second span's card plays, then
                        // reports the delay since the scroll settled.
                        currentPlayingPosition = finalFirstPlayPosition
                        startPlayTime[0] = System.currentTimeMillis()
                        uploadPlayTimeDiff(startTime, startPlayTime[0])
                        playCount++
                    }

                    override fun onVideoStop() {
                        // Clearing the position lets the next idle scroll restart playback on the
                        // same card.
                        currentPlayingPosition = -1
                        finishTime[0] = System.currentTimeMillis()
                        // Example: start at 1000 ms and stop at 4000 ms adds 3000 to playTime.
                        val time = finishTime[0] - startPlayTime[0]
                        playTime += time
                    }

                    override fun onVideoRequestAccept() {}
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers Live/videoPlayTimeDiff on each call, then commits the settle time and the
     * play-start time, passed in as finishTime, split by device model.
     */
    private fun uploadPlayTimeDiff(
        startTime: Long,
        finishTime: Long
    ) {
        val crev = Build.getMODEL()
        val dimensionSet = DimensionSet.create()
        dimensionSet.addDimension("modelType")

        val measureSet = MeasureSet.create()
        measureSet.addMeasure(createMeasureWithRange("startTime"))
        measureSet.addMeasure(createMeasureWithRange("finishTime"))

        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet)
        val dvs = DimensionValueSet.create()
        dvs.setValue("modelType", crev)

        val mvs = MeasureValueSet.create()
        mvs.setValue("startTime", startTime.toDouble())
        mvs.setValue("finishTime", finishTime.toDouble())
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dvs, mvs)
    }

    /**
     * Commits the totals under Live/listVideoPlayCount with no dimensions, sending playTime in
     * milliseconds as a double.
     */
    private fun uploadTotalTime(playCount: Int, playTime: Long) {
        val dimensionSet = DimensionSet.create()

        val measureSet = MeasureSet.create()
        measureSet.addMeasure(createMeasureWithRange("playCount"))
        measureSet.addMeasure(createMeasureWithRange("time"))

        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet)
        val dvs = DimensionValueSet.create()

        val mvs = MeasureValueSet.create()
        mvs.setValue("playCount", playCount.toDouble())
        mvs.setValue("time", playTime.toDouble())
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dvs, mvs)
    }

    private fun createMeasureWithRange(name: String): Measure {
        val measure = Measure(name)
        // 若启用默认约束可用以下接口设置各Measure取值范围
        measure.setRange(0.0, Double.MAX_VALUE)
        return measure
    }
}
