/*
 * Forwards each RecyclerView scroll-state change to a QueuedMessageHandler, which uses it to pause
 * or resume queued message delivery.
 */
package syribex.queue

import androidx.recyclerview.widget.RecyclerView

class QueueScrollListener(private val handler: QueuedMessageHandler) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        handler.setScrollState(newState)
    }
}
