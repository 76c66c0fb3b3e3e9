/*
 * Shows a workbench tab of footprint records and reloads it whenever a FootPrintEvent arrives. The
 * fragment subscribes to EventBus from onCreate until onDestroy. Each event triggers a page
 * refresh, and each refresh hands the base class the first FootPrintListComponentModel on the page
 * instead of the component it was given.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.component.FootPrintListComponentModel
import app.event2.FootPrintEvent
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class WorkbenchFootFragment : WorkBenchViewPagerBaseFragment() {

  override fun getLayoutId(): Int {
    return R.layout.layout_workbench_rec_fragment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  /**
   * 监听event，刷新自己的数据
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  fun removeItem(event: FootPrintEvent) {
    // The event's contents are never read: any FootPrintEvent reloads the whole page rather than
    // removing a single item.
    cyberPageContext?.refresh()
  }

  /**
   * Whatever component is passed in, the refresh goes to the footprint list component, or null
   * when the page holds none.
   */
  override fun onRefreshComponentData(componentModel: ComponentModel?) {
    // 执行请求,刷新数据
    super.onRefreshComponentData(findFootPrintComponentList())
  }

  private fun findFootPrintComponentList(): FootPrintListComponentModel? {
    val cyberPageContext = this.cyberPageContext
    val page = cyberPageContext?.getPageModel()
    val componentModels = page?.componentModels
    // The first match in page order wins. A null page model or component list also gives null.
    val componentModel = componentModels?.firstOrNull{ it is FootPrintListComponentModel }
    if (componentModel != null && componentModel is FootPrintListComponentModel) {
      return componentModel
    }
    return null;
  }

  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  override fun onViewCreated(view: View?, container: View) {
    super.onViewCreated(view, container)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    @JvmStatic
    fun newInstance(
      tabItem: WorkbenchTabItem,
      index: Int
    ): WorkbenchFootFragment {
      val bundle = Bundle();
      // The tab url goes into the "URL" argument, and nothing else from the tab is stored.
      bundle.putString("URL", tabItem.url)
      val fragment = WorkbenchFootFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

}
