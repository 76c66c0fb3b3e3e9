/*
 * Pager page that replaces one item of its card list with freshly loaded items and reports page
 * tracking. A WorkbenchLoadMoreEvent from EventBus records the hash of the item to replace. If the
 * event's sceneName matches this page's sceneName parameter, the event triggers requestPublish on
 * the activity-scoped NewArriveViewModel. The view model's result LiveData later delivers a
 * JSONObject. The first ListComponentModel turns it into items, which are inserted where the
 * matching item stood. Tracking of page enter and SPM waits until onPageProtocolReceived has
 * supplied spm and pageUrl.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.workbench.v2.vm.NewArriveViewModel
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import app.event2.DoneEvent

import java.util.ArrayList

class WorkbenchHistoryFragment : WorkBenchViewPagerBaseFragment() {
    /**
     * Both are taken from the cyber_recycler_view in onViewCreated; adapter stays null if that
     * view's adapter is not a DefaultCyberAdapter.
     */
    var recyclerView: RecyclerView? = null
    var adapter: DefaultCyberAdapter? = null
    /**
     * hashCode of the list item that the next result replaces; -1 until the first
     * WorkbenchLoadMoreEvent arrives.
     */
    var insertItemHash: Int = -1
    /**
     * Assigned in onAttach, which must run before onEvent or onDestroy touch it.
     */
    private lateinit var myViewModel: NewArriveViewModel

    private val pageName: String = "Page_Upnew_History"
    /**
     * Read anew on each access, so it always reflects the latest protocol and is empty before one
     * arrives.
     */
    private val pageSPMB: String
        get() = spm

    private fun dataTrackPageEnter(url: String) {
        DataTrack.getInstance().pageEnter(activity, "Upnew_History")
        DataTrack.getInstance().updatePageName(activity, "Upnew_History")
        DataTrack.getInstance().updatePageProperty(activity, "url", url)
    }

    /**
     * Empty until a protocol arrives; onResume uses an empty spm to skip tracking.
     */
    private var spm: String = ""
    private var pageUrl: String = ""

    //刷新得到消息监听
    private val itemModelObserver: Observer<JSONObject> =
        Observer<JSONObject> { data ->
            if (data == null) return@Observer
            // With no list component in the page model, loadMoreData is null and nothing changes.
            val componentModel: ListComponentModel? = this.findNewArriveComponentList()
            val loadMoreData: ArrayList<ItemModel>? =
                componentModel?.getLoadMoreData(data)

            // Stays -1 when there is no adapter or list, or when no item matches, for example
            // because that item was already replaced.
            val indext: Int = adapter?.list?.indexOfFirst { itemModel ->
                itemModel.hashCode() == insertItemHash
            } ?: -1

            if (loadMoreData != null && indext != -1) {
                // The matched item is removed and the new items are inserted at its old index: if
                // it stood at 3, they take positions 3, 4 and onward.
                cyberPageContext?.removeItemModel { model ->
                    model.hashCode() == insertItemHash
                }
                cyberPageContext?.insertCards(indext, loadMoreData)
            }
        }


    /**
     * Yields null when the page context, page model, model list or any ListComponentModel is
     * missing.
     */
    private fun findNewArriveComponentList(): ListComponentModel? {
        val models: MutableList<ComponentModel>? = cyberPageContext?.getPageModel()?.componentModels
        val componentModel: ComponentModel? = models?.firstOrNull { it is ListComponentModel }

        return if (componentModel is ListComponentModel) {
            componentModel
        } else {
            null
        }
    }


    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        ptrFrameLayout?.let {
            it.isEnabled = true
        }

        //找到RecyclerView
        container.findViewById<View?>(R.id.cyber_recycler_view).also {
            recyclerView = (it as? RecyclerView)
            adapter = (recyclerView?.adapter as? DefaultCyberAdapter)
        }

        //推送相关
        EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
        EventBus.getDefault().postSticky(DoneEvent(true, 999))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProviders with a null factory uses the default one, and the view model is
        // shared with the whole activity.
        myViewModel = ViewModelProviders.of(requireActivity(), null).get(NewArriveViewModel::class.java)
        //刷新信息关注
        myViewModel.result.observe(requireActivity(), itemModelObserver)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration here is paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Without this check, reading an unassigned lateinit property would throw.
        if (::myViewModel.isInitialized) myViewModel.result.removeObserver(itemModelObserver)
    }


    //历史刷新事件监听
    @Subscribe
    fun onEvent(event: WorkbenchLoadMoreEvent) {
        // Stored before the scene check, so the hash changes even when no request is sent.
        insertItemHash = event.hashCode
        val sceneName: String = cyberPageContext?.getParamsModel()?.get("sceneName") ?: ""
        // An empty sceneName parameter matches no event, so no request is made.
        if (!TextUtils.isEmpty(sceneName) && TextUtils.equals(sceneName, event.sceneName)) {
            myViewModel.requestPublish(event.recordId, event.recordIndex, event.spm)
        }
    }

    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm(pageName, pageSPMB, "custom", "page")
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        super.onPageProtocolReceived(pageProtocol)
        spm = pageProtocol.getSpmb()
        pageUrl = pageProtocol.getPageUrl()
        // When not yet resumed, onResume does the tracking later, once spm is non-empty.
        if (isResumed) {
            dataTrackPageEnter(pageUrl)
            updateSpm()
        }
    }

    public override fun onPageDisAppear(z: Boolean) {
        super.onPageDisAppear(z)
        // Page leave is reported only while an activity is attached, and only if z is set or the
        // page is actually visible.
        if ((z || (this.userVisibleHint && !this.isHidden && isParentVisible)) && activity != null) {
            SpmDataCenter.getInstance().addSpm(pageName, pageSPMB, "custom", "page")
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(spm)) {
            dataTrackPageEnter(pageUrl)
            updateSpm()
        }
    }




    companion object {
        private val TAG: String = "WorkbenchHistoryFragment"

        fun getTag() : String {
            return TAG
        }

        @JvmStatic
        fun newInstance(pageUrl: String): WorkbenchHistoryFragment {
            // Stored under the key "URL" in the arguments, which Android keeps across fragment
            // recreation.
            val bundle = Bundle().apply {
                putString("URL", pageUrl)
            }
            return WorkbenchHistoryFragment().also {
                it.arguments = bundle
            }
        }
    }

}
