/*
 * Video event listener for the floating video layer. On success, when a layout exists, it logs an
 * exposure event and records the time elapsed since startTime as the refreshFloat stage of the
 * current performance session.
 */
package app.url

import android.widget.FrameLayout
import com.alibaba.wireless.api.taolive.sdk.IVideoEventListener
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import app.detail4.DetailPageState
import app.track.OfferDetailTracker

/**
 * 浮层视频请求视频回调的lisener
 */
class FloatVideoListener(layout: FrameLayout?, detailContext: DetailPageState, startTime: Long) : IVideoEventListener {
    val layout: FrameLayout? = layout
    val detailContext: DetailPageState = detailContext
    val startTime: Long = startTime
    override fun onSuccess(result: String) {
        if (layout != null) {
            val detailActivity = detailContext.activity
            // The exposure is skipped when there is no activity, but the duration below is still
            // recorded.
            detailActivity?.let { OfferDetailTracker.trackExpose(it, "/1688.od_offerdetail.float_video") }
            val currentKey = PerformanceKeys.getSessionId()
            // For example, a startTime of 1000 ms and a current time of 1350 ms store 350.
            PerformanceUtils.putDurationPerformanceStageValue(currentKey, "refreshFloat", System.currentTimeMillis() - startTime)
        }
    }

    override fun onError() {}
}
