package com.alibaba.wireless.newsearch.result.view.manager

import androidx.fragment.app.Fragment
import app.aisummary.ChildSearchViewModel
import app.useraction.UserActionUpstreamHandler
import cardcontrol.ExpoController
import cardcontrol.RecommendController
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import reasoning.ReasoningBarViewModel
import replacecard.ReplaceCardManager
import syribex.queue.QueuedMessageHandler

/**
 * What a result list fragment's dynamic cards work with: the list, its view models, the page ids
 * and the controllers the fragment sets on it. [syriBexManager] queues this list's SyriBex messages
 * and hands them to those controllers: inserts to the expo controller, replacements to the header's
 * replace-card manager, next-page responses and components to the recommend controller.
 */
class SearchListCardHost(
    val host: Fragment,
    val recyclerView: QuickPartnerRecyclerView,
    val adapter: ListAdapter,
    val viewModel: ChildSearchViewModel,
    val pageId: String?,
    val url: String?,
    fragmentVisible: Boolean,
    val extraParam: String?,
    val reasoningBarViewModel: ReasoningBarViewModel?,
    private val headerProvider: () -> ReplaceCardManager?,
    val useRequestContainer: Boolean,
    val extraKeys: List<String>?,
) {
    var summaryController: UserActionUpstreamHandler? = null
    var recommendController: RecommendController? = null
    var messageDispatcher: SearchMessageDispatchService? = null
    var expoController: ExpoController? = null

    val syriBexManager: QueuedMessageHandler = QueuedMessageHandler(
        fragmentVisible,
        { insertMode, components, response -> expoController?.onSyriBexInsert(insertMode, components, response) },
        { cardData -> headerProvider()?.executeReplaceCard(cardData) },
        { response -> recommendController?.onSyriBexResponse(response) },
        { components -> recommendController?.onSyriBexComponents(components) },
        { viewModel.getLayoutStyleValue() },
    )

    fun onResume() {
        syriBexManager.onFragmentResume()
    }
}
