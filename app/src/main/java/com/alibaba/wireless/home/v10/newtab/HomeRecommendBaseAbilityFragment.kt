/*
 * Adds card insertion to a home recommendation list fragment, along with a prefetched first layout
 * and a sticky-header scroll hookup. In onCreate, a URL query flag decides whether an
 * InsertCardActionHandler is registered, and onDestroy unregisters it. An item click listener
 * records the clicked position and data, which getLastClickParam and the relative insertCard read
 * later. Insert requests are resolved to an ItemModel through the page's
 * RecommendListComponentModelV1, posted to a handler and checked against the visible range.
 * hasInsertCard allows one insertion and is cleared in onPause.
 */
package com.alibaba.wireless.home.v10.newtab

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cybertron.action.insertcard.ICardInsertFragment
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener
import com.alibaba.wireless.guess.tab.RecommendListComponentModelV1
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.cybertron.action.insertcard.InsertCardActionHandler
import monitor.InsertCardMonitor

abstract class HomeRecommendBaseAbilityFragment : V11HomeBaseFragment(), ICardInsertFragment {
  private var insertCardActionHandler: InsertCardActionHandler? = null

  /**
   * Set by the first insert attempt that passes the visibility check and cleared in onPause, so
   * each resumed period allows at most one insertion.
   */
  @Volatile @JvmField protected var hasInsertCard = false
  /**
   * Updated only after the page context was asked to insert.
   */
  private var lastInsertPosition = -1
  /**
   * Written by the item click listener; the relative insertCard adds its offset to this value.
   */
  private var clickPosition = -1
  private var lastClickData: JSONObject? = null
  /**
   * Turning this on later through the setter does not register a handler, since registration
   * happens only in onCreate.
   */
  private var insertCardEnable = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A URL such as "...?__canInsertCard__=true" turns insertion on; a missing parameter, "false"
    // or "0" leaves it off.
    if (!TextUtils.isEmpty(url) && Uri.parse(url).getBooleanQueryParameter(
        "__canInsertCard__", false)) {
      insertCardEnable = true
    }
    if (insertCardEnable) {
      // The same instance is kept so that onDestroy can unregister exactly what was registered.
      insertCardActionHandler = InsertCardActionHandler(this)
      ActionHandlerRegister.register(insertCardActionHandler)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Null when the flag was off in onCreate, so there is nothing to unregister.
    if (insertCardActionHandler != null) {
      ActionHandlerRegister.unregister(insertCardActionHandler)
    }
  }

  private var onStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null

  /** Layout protocol the tab adapter already has (prefetched); rendered instead of the first load. */
  private var initProtocol: String? = null

  /** Set on the tab the home page shows first. */
  @JvmField protected var isHomeRootView = false

  fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener) {
    onStickScrollListener = listener
  }

  fun setLayoutProtocol(protocol: String) {
    initProtocol = protocol
  }

  fun setAsRootView() {
    isHomeRootView = true
  }

  // A prefetched layout is rendered once instead of the first request; a missing or malformed one
  // falls back to the normal first load.
  override fun firstLoad() {
    // A parse exception becomes null, which leads to the normal first load below.
    val prefetched = initProtocol?.let {
      try {
        JSON.parseObject(it, PageProtocol::class.java)
      } catch (e: Exception) {
        null
      }
    }
    // Cleared before branching so that any later firstLoad call issues a regular request instead
    // of re-rendering the prefetched layout.
    initProtocol = null
    // With no page context, the prefetched layout is dropped and the normal load runs.
    if (prefetched != null && cyberPageContext != null) {
      cyberPageContext!!.loadFromPageProtocol(listOf(prefetched))
    } else {
      super.firstLoad()
    }
  }

  fun getInsertCardEnable(): Boolean {
    return insertCardEnable
  }

  fun setInsertCardEnable(enable: Boolean) {
    insertCardEnable = enable
  }

  fun getClickPosition(): Int {
    return clickPosition
  }

  fun setClickPosition(clickPosition: Int) {
    this.clickPosition = clickPosition
  }

  fun getLastClickData(): JSONObject? {
    return lastClickData
  }

  fun setLastClickData(
    lastClickData: JSONObject?) {
    this.lastClickData = lastClickData
  }

  fun getHasInsertCard(): Boolean {
    return hasInsertCard
  }

  fun setHasInsertCard(hasInsertCard: Boolean) {
    this.hasInsertCard = hasInsertCard
  }

  fun getLastInsertPosition(): Int {
    return lastInsertPosition
  }

  fun setLastInsertPosition(
    lastInsertPosition: Int) {
    this.lastInsertPosition = lastInsertPosition
  }

  /**
   * Reads a local copy of lastClickData, then copies each entry into a new map of strings.
   */
  @Synchronized
  override fun getLastClickParam(): Map<String, String> {
    val data: MutableMap<String, String> = HashMap()
    val clickData = lastClickData
    if (clickData != null) {
      for (key in clickData.keys) {
        // Null values are skipped; others are stringified, so the number 3 becomes "3".
        if (clickData[key] != null) {
          data[key!!] = clickData[key].toString()
        }
      }
    }
    return data
  }

  override fun onPause() {
    super.onPause()
    // Resetting here lets the next resumed period accept one more insertion.
    hasInsertCard = false
  }

  override fun insertCard(data: JSONObject?, position: Int, actionBusData: Long) {
    if (data == null) {
      return
    }
    // Requests are ignored unless the fragment is resumed and the page contains a recommendation
    // list component.
    if (lifecycle.currentState != Lifecycle.State.RESUMED || findRecommendListComponentModel() == null) {
      return
    }
    // May be null; the ItemModel overload then returns without inserting.
    val itemModel: ItemModel? = findRecommendListComponentModel()?.getItemModelWithData(data)
    // The target is computed when the runnable runs, using clickPosition at that moment: a click
    // at 4 with offset 2 targets 6. The monitor commit happens even when the insertion is
    // rejected.
    Handler_.getHandler().post(
      Runnable { insertCard(itemModel, clickPosition + position)
        InsertCardMonitor.commit(actionBusData) })
  }

  /**
   * Takes an absolute adapter position instead of an offset from the clicked item, and returns
   * before posting when no ItemModel can be built.
   */
  open fun insertCardToPosition(data: JSONObject?, position: Int, actionBusData: Long) {
    if (data == null) {
      return
    }
    if (lifecycle.currentState != Lifecycle.State.RESUMED || findRecommendListComponentModel() == null) {
      return
    }
    val itemModel: ItemModel = findRecommendListComponentModel()?.getItemModelWithData(data) ?: return
    Handler_.getHandler().post(
      Runnable { insertCard(itemModel, position)
        InsertCardMonitor.commit(actionBusData) })
  }

  /**
   * Zeroes every duration and turns off change animations, so later adapter updates appear without
   * animation.
   */
  private fun closeDefaultAnimator() {
    if (recyclerView != null && recyclerView!!.itemAnimator != null) {
      recyclerView!!.itemAnimator!!.addDuration = 0
      recyclerView!!.itemAnimator!!.changeDuration = 0
      recyclerView!!.itemAnimator!!.moveDuration = 0
      recyclerView!!.itemAnimator!!.removeDuration = 0
      if (recyclerView!!.itemAnimator is SimpleItemAnimator) {
        (recyclerView!!.itemAnimator as SimpleItemAnimator?)!!.setSupportsChangeAnimations(false)
      }
    }
  }

  /**
   * Installs an animator only when none is set; once an add animation finishes it switches
   * animations back off, so only the inserted card animates.
   */
  private fun initDefaultItemAnimator() {
    if (recyclerView != null && recyclerView!!.itemAnimator == null) {
      val animator: RecyclerView.ItemAnimator = object : DefaultItemAnimator() {
        override fun onAddFinished(viewHolder: RecyclerView.ViewHolder) {
          closeDefaultAnimator()
        }

        // Left empty, so the DefaultItemAnimator finish callback does nothing extra.
        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {}
      }
      recyclerView!!.itemAnimator = animator
    }
  }

  /**
   * Called before each insertion to restore the durations that closeDefaultAnimator zeroed.
   */
  private fun openDefaultAnimator() {
    if (recyclerView != null && recyclerView!!.itemAnimator != null) {
      recyclerView!!.itemAnimator!!.addDuration = 120L
      recyclerView!!.itemAnimator!!.changeDuration = 250L
      recyclerView!!.itemAnimator!!.moveDuration = 250L
      recyclerView!!.itemAnimator!!.removeDuration = 120L
      if (recyclerView!!.itemAnimator is SimpleItemAnimator) {
        (recyclerView!!.itemAnimator as SimpleItemAnimator?)!!.setSupportsChangeAnimations(true)
      }
    }
  }

  /**
   * Checks that the target lies inside the visible range, reports failures as a tracking event,
   * then asks the page context to insert, once per resumed period.
   */
  open fun insertCard(itemModel: ItemModel?, position: Int) {
    try {
      if (adapter == null || itemModel == null) {
        return
      }
      val map = HashMap<String, String>()
      val sceneName = cyberPageContext?.getSceneName() ?: ""
      map["sceneName"] = sceneName
      // These defaults make the range check fail when the layout manager is of another type: for
      // position 5, firstPosition 6 is greater than 5.
      var firstPosition = position + 1
      var lastPosition = -1
      if (getRecyclerView() != null && getRecyclerView()?.layoutManager != null) {
        val layoutManager = getRecyclerView()?.layoutManager
        if (layoutManager is LinearLayoutManager) {
          firstPosition = layoutManager.findFirstVisibleItemPosition()
          lastPosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
          // Each span reports its own visible range; the union across all spans is used.
          val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
          // Spans without a visible item report NO_POSITION, which is removed before taking the
          // minimum. For firsts [3, -1] and lasts [8, 7], the range is 3 to 8, so position 5
          // passes.
          firstPosition = firstVisibleItemPositions.filter { it != RecyclerView.NO_POSITION }.minOrNull() ?: firstPosition
          val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
          // Not filtered, because -1 can never be the maximum while another span holds a visible
          // item.
          lastPosition = lastVisibleItemPositions.maxOrNull() ?: lastPosition
        }
      }
      // only insert into a currently visible position
      if (position < 0 || position >= adapter!!.itemCount || position < firstPosition || position > lastPosition) {
        // The tracking event carries the scene name together with this reason.
        map["error"] = "frame is not enough"
        DataTrack.getInstance()
          .customEvent("", "cyberInsertCardError", map)
        return
      }
      initDefaultItemAnimator()
      openDefaultAnimator()
      // The flag is set before the idle check, so an attempt made while the list scrolls or lays
      // out uses up the single chance without inserting or updating lastInsertPosition.
      if (!hasInsertCard) {
        hasInsertCard = true
        // The adapter is not changed while the list scrolls or computes a layout.
        if ((getRecyclerView()!!.scrollState != RecyclerView.SCROLL_STATE_IDLE || getRecyclerView()!!.isComputingLayout)) {
          return
        }
        if (cyberPageContext != null) {
          cyberPageContext!!.insertCard(position, itemModel)
        }
        lastInsertPosition = position
        DataTrack.getInstance()
          .customEvent("", "cyberInsertCardSuccess", map)
      }
    } catch (e: Exception) {
      //do nothing
    }
  }

  override fun onViewCreated(view: View?, container: View) {
    super.onViewCreated(view, container)
    // The home header's stick animation follows this list's scroll, as on the cyber v2 tabs.
    if (recyclerView != null && onStickScrollListener != null) {
      // The listener must be set before the view is created, or no stick animation is attached.
      val animationManager = V10AnimationManager()
      animationManager.addOnStickScrollListener(onStickScrollListener)
      recyclerView!!.addOnScrollListener(animationManager.getScrollListener())
      // The manager receives this fragment as its stick position source.
      animationManager.setStickPosition(this)
    }
    if (recyclerView != null) {
      recyclerView!!.addOnItemTouchListener(
        BaseRvItemClickListener(context,
          recyclerView,
          object : BaseRvItemClickListener.OnItemClickListener {
            override fun onLongItemClick(view: View, position: Int) {}
            override fun onItemClick(view: View, position: Int) {
              clickPosition = position
              // The size check keeps a stale touch position from indexing past the adapter list.
              if (adapter != null && adapter!!.list.size > clickPosition) {
                val itemModel =
                  adapter!!.list[clickPosition] as ItemModel
                // When the clicked item has no data, the previous click's data is kept.
                if (itemModel.data != null) {
                  lastClickData = itemModel.data as JSONObject
                }
              }
            }
          }))
    }
  }

  /**
   * Returns the first component of that type on the page, or null when there is no page context,
   * no page model or no matching component.
   */
  fun findRecommendListComponentModel(): RecommendListComponentModelV1? {
    val pageModel: PageModel? =
      if (cyberPageContext != null) cyberPageContext!!.getPageModel() else null
    val componentModel: ComponentModel? = if (pageModel != null) {
      pageModel.componentModels?.firstOrNull { model -> model is RecommendListComponentModelV1 }
    } else {
      null
    }
    return if (componentModel != null) componentModel as RecommendListComponentModelV1 else null
  }
}
