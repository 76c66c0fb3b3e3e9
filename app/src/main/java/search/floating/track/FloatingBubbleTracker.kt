/*
 * Reports exposure and click events for floating bubbles. The three flags make each bubble
 * exposure report at most once per tracker instance. Every event reads fresh parameters from the
 * provider and copies them into a new HashMap.
 */
package search.floating.track

import com.alibaba.wireless.newsearch.result.view.floating.OnFloatingTrackListener
import com.alibaba.wireless.ut.DataTrack
import java.util.HashMap

class FloatingBubbleTracker(
    private val paramsProvider:()->Map<String, String>?
    ): OnFloatingTrackListener {

    private var footprintShown = false
    private var questionShown = false
    private var backTopShown = false

    // 还要低频打点 backToTop、footprint、question
    override fun onShown() {
        if (!footprintShown) {
            trackExpose("bubble_footprint")
            footprintShown = true
        }
        if (!questionShown) {
            trackExpose("bubble_question")
            questionShown = true
        }
    }

    override fun onBackTopShown() {
        if (!backTopShown) {
            trackExpose("bubble_toTop")
            backTopShown = true
        }
    }

    override fun onClick(action: String) {
        DataTrack.getInstance().viewClick("", action, HashMap(paramsProvider.invoke()))
    }

    private fun trackExpose(name: String) {
        DataTrack.getInstance().viewExpose("", name, 0, HashMap(paramsProvider.invoke()))
    }
}
