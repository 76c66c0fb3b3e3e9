package search.header

import android.view.View
import com.taobao.phenix.intf.event.IPhenixListener
import imageevent.BitmapLoadEvent
import imageevent.ImageEvent

/**
 * Load callback of the AI summary background: a loaded image goes to
 * HeaderImageLoader.postScaledBackground; a failed load leaves the header as it is.
 */
class ImageApplyCallback(
    private val headerView: View,
    private val isRequestCurrent: () -> Boolean,
    private val headerBgColor: Int,
    private val onApplied: () -> Unit
) : IPhenixListener<ImageEvent> {
    override fun onHappen(event: ImageEvent?): Boolean {
        if (event is BitmapLoadEvent) {
            return HeaderImageLoader.postScaledBackground(headerView, isRequestCurrent, headerBgColor, onApplied, event)
        }
        return false
    }
}
