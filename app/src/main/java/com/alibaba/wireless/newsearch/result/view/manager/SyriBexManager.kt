/*
 * Gathers what one search result list needs for SyriBex message handling: its list view, recycler
 * view, adapter, child search view model, page identifiers, data source and a header lookup. A
 * queued message handler is built once at construction, seeded with the fragment visibility passed
 * in. The controllers start null and are public mutable fields that callers can fill in.
 */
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
  internal val searchModel: ChildSearchViewModel,
  private val pageId: String?,
  private val pageName: String?,
  fragmentVisible: Boolean,
  private val extraParam: String?,
  private val dataSource: SearchDataSource?,
  internal val headerProvider: () -> ReplaceCardManager?,
  private val enabled: Boolean,
  private val extraKeys: List<String>?
) {

  /**
   * Exposes the constructor's list view, which is otherwise not kept as a property.
   */
  val listView: ISearchListView = mSearchListView

  var summaryController: UserActionUpstreamHandler? = null

  /**
   * Like the other controllers, nothing in this class assigns it, so it stays null until set from
   * outside.
   */
  var recommendController: RecommendController? = null
  var messageDispatcher: SearchMessageDispatchService?= null
  var expoController: ExpoController?= null

  /**
   * Queues this list's SyriBex messages and hands them on through the manager's listeners: inserts
   * to the expo controller, replacements to the header's replace-card manager, next-page responses
   * and components to the recommend controller.
   */
  val syriBexListener: QueuedMessageHandler = QueuedMessageHandler(
    fragmentVisible,
    SyriBexInsertListener,
    SyriBexDataListener,
    SyriBexResponseListener,
    SyriBexComponentsListener,
    SyriBexTitleProvider,
  )

  /**
   * Tells the queued handler that the fragment has resumed.
   */
  fun onResume() {
    syriBexListener.onFragmentResume()
  }
}
