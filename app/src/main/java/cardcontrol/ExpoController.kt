package cardcontrol

import androidx.recyclerview.widget.RecyclerView
import app.aisummary.ChildSearchViewModel
import app.aisummary.ListUpdate
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse
import syribex.queue.QueuedMessageHandler

/**
 * Inserts pushed cards into the search list where the user sees them: in mode "aboveLastVisible"
 * the cards go in just above the last item on screen. The message handler is told whether the
 * insert succeeded (with its position) or failed (so it can queue the cards again).
 */
class ExpoController(
    private val recyclerView: RecyclerView,
    private val adapter: ListAdapter,
    private val viewModel: ChildSearchViewModel,
    private val messageHandler: QueuedMessageHandler
) {

    fun onSyriBexInsert(insertMode: String, components: List<Component>, response: SyriBexResponse) {
        val position = if (insertMode == "aboveLastVisible") lastVisiblePosition() else RecyclerView.NO_POSITION
        if (components.isEmpty() || position == RecyclerView.NO_POSITION || position > adapter.itemCount) {
            messageHandler.onInsertFail(response)
            return
        }
        viewModel.dispatchComponentUpdate(ListUpdate.Insert(components, position))
        messageHandler.onInsertSuccess(position)
    }

    private fun lastVisiblePosition(): Int {
        val count = recyclerView.childCount
        if (count == 0) {
            return RecyclerView.NO_POSITION
        }
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1))
    }
}
