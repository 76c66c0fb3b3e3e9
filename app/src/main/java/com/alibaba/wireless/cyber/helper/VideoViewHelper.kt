/*
 * Reports a RecyclerView's scroll start and end to DataTrack and, once scrolling stops, calls
 * playVideoWhileScollStop on the video view of each visible item. While scrolling,
 * scrollChangeListener adds each dy into dySum. On DRAGGING it reports offsetY "0" through
 * pageScrollStart. On IDLE it runs changeViewWhileScorll, reports the summed offset through
 * pageScrollEnd, then resets the sum.
 */
package com.alibaba.wireless.cyber.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.R
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.video.widgetnode.HVideoView

class VideoViewHelper {
    /**
     * Both reports share this map: each one overwrites offsetY, and any other entries a caller
     * puts here go out unchanged with both.
     */
    var args: MutableMap<String, String> = HashMap()

    val scrollChangeListener = object : RecyclerView.OnScrollListener() {

        // This is the net vertical distance since the last idle state, so scrolling down 300 and
        // then up 100 reports 200.
        var dySum = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScorll(recyclerView.layoutManager)

                args["offsetY"] = dySum.toString()
                DataTrack.getInstance().pageScrollEnd("", args)
                dySum = 0
            }

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                args.put("offsetY", "0")
                DataTrack.getInstance().pageScrollStart("", args)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            dySum += dy
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * 当列表停止滚动时触发，处理播放的逻辑。
     */
    private fun changeViewWhileScorll(layoutManager: RecyclerView.LayoutManager?) {
        var firstVisibleItem = -1
        var lastVisibleItem = -1
        val manager: LinearLayoutManager? = if (layoutManager is LinearLayoutManager) layoutManager else null
        val stagLayoutManager: StaggeredGridLayoutManager? = if (layoutManager is StaggeredGridLayoutManager) layoutManager else null
        if (manager != null) {
            firstVisibleItem = manager.findFirstVisibleItemPosition()
        } else if (stagLayoutManager != null) {
            val firstVisiViewCount = stagLayoutManager.findFirstVisibleItemPositions(null)
            firstVisibleItem = firstVisiViewCount[0]
        }
        if (manager != null) {
            lastVisibleItem = manager.findLastVisibleItemPosition()
        } else if (stagLayoutManager != null) {
            val lastVisibleViewCount = stagLayoutManager.findLastVisibleItemPositions(null)
            // The last position is the largest across spans, so spans ending at positions 7 and 9
            // give 9.
            for (position in lastVisibleViewCount) {
                if (position > lastVisibleItem) {
                    lastVisibleItem = position
                }
            }
        }
        // The method returns early for other layout managers, where both positions stay -1, and
        // for an empty or inverted range.
        if (null == layoutManager || firstVisibleItem < 0 || lastVisibleItem < 0 || firstVisibleItem > lastVisibleItem) {
            return
        }

        // let every visible item try to play its video
        var checkIndex = firstVisibleItem
        while (checkIndex <= lastVisibleItem) {
            // Positions with no laid-out view give null here and are skipped.
            val checkView = layoutManager.findViewByPosition(checkIndex)
            checkView?.findViewById<HVideoView?>(R.id.cyber_widget_video)
                    ?.playVideoWhileScollStop()

            if (checkIndex == lastVisibleItem) {
                break
            }
            checkIndex ++
        }
    }
}
