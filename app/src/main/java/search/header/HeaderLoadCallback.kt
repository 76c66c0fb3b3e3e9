package search.header

import android.view.View
import com.taobao.phenix.intf.event.IPhenixListener
import imageevent.BitmapLoadEvent
import imageevent.ImageEvent

/**
 * Load callback of the header background: a loaded image goes to HeaderImageLoader.applyHeaderImage
 * with the header's scale type; a failed load leaves the header as it is.
 */
class HeaderLoadCallback(
    private val imageScaleType: String?,
    private val headerView: View
) : IPhenixListener<ImageEvent> {
    override fun onHappen(event: ImageEvent?): Boolean {
        if (event is BitmapLoadEvent) {
            return HeaderImageLoader.applyHeaderImage(imageScaleType, headerView, event)
        }
        return false
    }
}
