package cardcontrol

import androidx.fragment.app.Fragment
import app.aisummary.ChildSearchViewModel
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse
import reasoning.ReasoningBarViewModel

/**
 * Paging of the AI offer list driven by pushed messages: a next-page request loads the next page
 * of the search list, and the components of a next-page answer are appended to it.
 */
class RecommendController(
    host: Fragment,
    private val viewModel: ChildSearchViewModel,
    reasoningBarViewModel: ReasoningBarViewModel?
) {

    fun onSyriBexResponse(response: SyriBexResponse) {
        // The view model ignores the request while a page is already loading.
        viewModel.loadMore()
    }

    fun onSyriBexComponents(components: List<Component>) {
        if (components.isNotEmpty()) {
            viewModel.append(components)
        }
    }
}
