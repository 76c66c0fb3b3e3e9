/*
 * Feeds a StaggeredScrollTracker's scrolled flag: any vertical movement sets it true, a callback
 * with zero dy sets it false.
 */
package popwindow

import androidx.recyclerview.widget.RecyclerView

class TrackerScrollListener(val host: StaggeredScrollTracker) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy == 0) {
            // 静止或滑动停止
            host.scrolled = false
        } else {
            host.scrolled = true
        }
    }
}
