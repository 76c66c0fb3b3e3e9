package com.alibaba.wireless.newsearch.result.view.manager

import app.aisummary.ChildSearchViewModel
import cardcontrol.ExpoController
import cardcontrol.RecommendController
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import syribex.queue.QueuedMessageHandler
import replacecard.ReplaceCardManager
import searchdata.SearchDataSource
import app.useraction.UserActionUpstreamHandler

class SyriBexManager(
  mSearchListView: ISearchListView,
  private val recyclerView: QuickPartnerRecyclerView,
  private val adapter: ListAdapter,
  private val searchModel: ChildSearchViewModel,
  private val pageId: String?,
  private val pageName: String?,
  fragmentVisible: Boolean,
  private val extraParam: String?,
  private val dataSource: SearchDataSource?,
  private val headerProvider: () -> ReplaceCardManager?,
  private val enabled: Boolean,
  private val extraKeys: List<String>?
) {

  val listView: ISearchListView = mSearchListView

  var summaryController: UserActionUpstreamHandler? = null

  var recommendController: RecommendController? = null
  var messageDispatcher: SearchMessageDispatchService?= null
  var expoController: ExpoController?= null

  /**
   * All five callbacks are no-ops; the handler only receives the initial visibility and resume
   * notifications.
   */
  val syriBexListener: QueuedMessageHandler = QueuedMessageHandler(
    fragmentVisible,
    { },
    { },
    { },
    { },
    { },
  )

  fun onResume() {
    syriBexListener.onFragmentResume()
  }
}
