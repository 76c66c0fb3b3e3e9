package search.floating.track

import android.content.Context
import android.view.View
import com.alibaba.wireless.newsearch.result.view.floating.OnFloatingTrackListener
import com.alibaba.wireless.newsearch.result.view.floating.QSearchResultFloatingView
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData

/**
 * The floating button column of the search result pages (footprint, feedback, back to top), with
 * its tracker. The back-to-top button shows once the list has scrolled far enough and hides near
 * the top; while the list is being scrolled the column slides aside. Every call before the view is
 * built only keeps the tracker.
 */
class FloatingComponent(context: Context?) : RocUIComponent<ComponentData>(context) {
    private var floatingView: QSearchResultFloatingView? = null
    private var trackListener: OnFloatingTrackListener? = null

    override fun createView(): View {
        val view = QSearchResultFloatingView(mContext)
        view.setTrackListener(trackListener)
        floatingView = view
        return view
    }

    fun setTracker(listener: OnFloatingTrackListener?) {
        setTrackListener(listener)
    }

    fun setTrackListener(listener: OnFloatingTrackListener?) {
        trackListener = listener
        floatingView?.setTrackListener(listener)
    }

    /** The list starts at the top, so the back-to-top button starts hidden. */
    fun initFloatingView() {
        floatingView?.hideSearchBackTopButton()
    }

    /** Brings the column back in if it was slid aside. */
    fun refreshFloatingView() {
        floatingView?.toggleSlideHide(false)
    }

    fun bind() {
        initFloatingView()
    }

    fun render() {
        refreshFloatingView()
    }

    fun show() {
        floatingView?.showSearchBackTopButton()
    }

    fun hide() {
        floatingView?.hideSearchBackTopButton()
    }

    fun showBackToTop() {
        show()
    }

    fun hideBackToTop() {
        hide()
    }

    /** While the list scrolls the column slides aside; it comes back once scrolling stops. */
    fun setScrolling(scrolling: Boolean) {
        floatingView?.toggleSlideHide(scrolling)
    }

    fun setSuspended(suspended: Boolean) {
        setScrolling(suspended)
    }
}
