/*
 * Shows a workbench tab of collected offers and keeps its list in step with EventBus events. The
 * fragment subscribes to EventBus from onCreate until onDestroy. KeyValueOption events update two
 * filter lists, hand them to the first CollectListComponentModel on the page and refresh the page.
 * CollectEvent events edit or remove matching items in the adapter cached by onViewCreated. Each
 * refresh passes the collect component to the base class, whatever component was asked for.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.component.CollectListComponentModel
import app.event2.CollectEvent
import app.event2.KeyValueOption
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

open class WorkbenchCollectFragment : WorkBenchViewPagerBaseFragment() {

  /**
   * Cached from the recycler view in onViewCreated. updateOrRemoveItem reads its list, so if the
   * view is not yet created or the adapter is another type, collect events change nothing.
   */
  private var adapter: DefaultCyberAdapter? = null
  private var recyclerView: RecyclerView? = null

  /**
   * Toggled by offerClick events: a value already present is removed, and an absent one is added.
   */
  private var offFilters = ArrayList<String>()
  /**
   * Changed by filterClick events: an enabled event adds its value, and a disabled one removes it
   * only if present.
   */
  private var topFilters = ArrayList<String>()

  private var collectListComponentModel: CollectListComponentModel? = null;
  override fun getLayoutId(): Int {
    return R.layout.layout_workbench_rec_fragment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // greenrobot EventBus throws when a subscriber that is already registered registers again, so
    // the check avoids that.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  fun filterEvent(event: KeyValueOption) {
    // For example, two offerClick events with value "a" leave offFilters as it was: the first adds
    // "a" and the second removes it.
    if (event.getKey() == "offerClick") {
      if (offFilters.contains(event.getValue())) {
        offFilters.remove(event.getValue())
      } else {
        offFilters.add(event.getValue())
      }
    } else {
      if (event.getKey() == "filterClick") {
        if (event.isEnabled()) {
          topFilters.add(event.getValue())
          event.getValue()
        } else {
          if (topFilters.contains(event.getValue())) {
            topFilters.remove(event.getValue())
            event.getValue()
          }
        }
      }
    }
    topFilters.toString()
    val cyberPageContext = cyberPageContext

    // Looked up again on every event rather than reused. When the page has no collect component,
    // the assignments are skipped but the refresh below still runs.
    collectListComponentModel = findCollectComponentList()
    collectListComponentModel?.topFilters = topFilters
    collectListComponentModel?.offFilters = offFilters

    cyberPageContext?.refresh()
  }

  private fun findCollectComponentList(): CollectListComponentModel? {
    val cyberPageContext = cyberPageContext
    val page = cyberPageContext?.getPageModel()
    val componentModels = page?.componentModels
    // Takes the first collect component in page order. A null page model, a null component list or
    // no match gives null.
    val componentModel = componentModels?.firstOrNull{ it is CollectListComponentModel }
    if (componentModel != null && componentModel is CollectListComponentModel) {
      return componentModel
    }
    return null;
  }

  override fun onRefreshComponentData(componentModel: ComponentModel?) {
    // 执行请求,刷新数据
    collectListComponentModel = findCollectComponentList()
    // The argument is ignored: the base class always gets the collect component, or null if the
    // page has none.
    super.onRefreshComponentData(collectListComponentModel)
  }

  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  override fun onViewCreated(view: View?, container: View) {
    super.onViewCreated(view, container)
    val recyclerView = container.findViewById<View>(R.id.cyber_recycler_view)
    // A view of another type, or no view, leaves both cached fields null.
    this.recyclerView = if (recyclerView is RecyclerView) recyclerView else null
    var adapter = this.recyclerView?.getAdapter()
    this.adapter = if (adapter is DefaultCyberAdapter) adapter else null
  }

  fun getAdapter(): DefaultCyberAdapter? {
    return adapter
  }

  fun setAdapter(adapter: DefaultCyberAdapter?) {
    this.adapter = adapter
  }

  fun setRecyclerView(recyclerView: RecyclerView?) {
    this.recyclerView = recyclerView
  }

  fun getRecyclerView(): RecyclerView? {
    return recyclerView
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * 监听event，刷新自己的数据
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  open fun updateOrRemoveItem(event: CollectEvent) {
    // An exception in either branch is caught and dropped, so handling stops where it failed and
    // the caller never sees the error.
    try {
      if (event.action ==  "favUpDataOfferTag") {
        val targetOfferId = event.offId;
        val tags = event.tags;
        val adapter = this.adapter
        val data = adapter?.list
        // Compares each item's cardData offerId with the event's id. Items whose cardData is not a
        // JSONObject never match.
        data?.forEachIndexed { index, item ->
            val cardData = item.data?.get("cardData") as? JSONObject
            if (cardData?.getString("offerId") == targetOfferId) {
              val old = item.data?.getJSONObject("cardData");
              old?.put("tags", tags)
              // Serialising item.data and parsing it back gives the item a new JSONObject that
              // carries the new tags before the page context is told to update the item.
              val itemNewStr = JSON.toJSONString(item.data)
              val res = getJson(itemNewStr)
              item.data = res
              cyberPageContext?.updateItemModel(item);
              // Because forEachIndexed is inline, this return leaves updateOrRemoveItem itself, so
              // only the first item with that offerId gets the tags.
              return;
            }
        }
      } else if (event.action == "favOfferManage") {
        // Each id in offIds removes at most one item, the first whose cardData offerId matches.
        val arr = event.offIds
        val adapter = this.adapter;
        val data = adapter?.list
        arr.forEach { id ->
          data?.forEachIndexed { index, item ->
            val cardData = item.data?.get("cardData") as? JSONObject
            if (cardData?.getString("offerId") == id) {
              // Removes from the list being iterated, then moves on to the next id in arr.
              data.remove(item)
              // index is the item's position before removal, which is the position
              // notifyItemRemoved expects.
              this.adapter?.notifyItemRemoved(index)
              return@forEach
            }
          }
        }
      }
    } catch (e: Exception) {

    }

  }

  private fun getJson(data: String): JSONObject? {
    return JSON.parseObject(data)
  }

  companion object {
    @JvmStatic
    fun newInstance(
      tabItem: WorkbenchTabItem,
      index: Int
    ): WorkbenchCollectFragment {
      val bundle = Bundle();
      // Only the tab url is stored, under the "URL" argument key.
      bundle.putString("URL", tabItem.url)
      val fragment = WorkbenchCollectFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

}
