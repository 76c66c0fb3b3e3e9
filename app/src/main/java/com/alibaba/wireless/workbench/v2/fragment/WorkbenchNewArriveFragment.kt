/*
 * Shows a new-arrivals tab whose list grows in place. A load-more event from the event bus records
 * which card triggered it. For a matching scene, the event asks an activity-scoped view model for
 * more data, and that data arrives through the observer as JSON. The page's
 * NewArrivedListComponentModel turns the JSON into cards, which replace the triggering card at its
 * position. Separately, a multi-layout item decoration is applied when the first protocol
 * component requests it, and the protocol is held back until the RecyclerView exists.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.component.NewArrivedListComponentModel
import com.alibaba.wireless.workbench.v2.vm.NewArriveViewModel
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent
import app.offer.decoration.MultiLayoutItemDecoration
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlin.jvm.JvmStatic

/**
 * 最新到货
 */
class WorkbenchNewArriveFragment : WorkBenchViewPagerBaseFragment() {
    private var adapter: DefaultCyberAdapter? = null

    private var mPageProtocol: PageProtocol? = null

    private lateinit var myViewModel: NewArriveViewModel

    private var recyclerView: RecyclerView? = null

    /**
     * Hash code of the card that triggered the last load-more. It starts at -1 so that the
     * observer finds no card until an event sets it.
     */
    private var insertItemHash = -1

    //监听数据更新
    private val itemModelObserver = Observer<JSONObject> { result ->
        if (result == null) return@Observer
        // The cards are built by the list component, so nothing is inserted if the page has no
        // NewArrivedListComponentModel.
        val findNewArriveComponentList = findNewArriveComponentList()
        val newArriveCardList = findNewArriveComponentList?.getLoadMoreData(result)
        // Finds the triggering card's position by comparing hash codes. For example, if that card
        // sits at index 5, index is 5 and the new cards start there.
        val index = adapter?.list?.indexOfFirst { item ->
            item.hashCode() == insertItemHash
        } ?: -1
        // The update is dropped if the card was already removed or the data produced no cards.
        // This keeps a stale result from inserting at -1.
        if (newArriveCardList == null || index == -1) {
            return@Observer
        }
        //移除触发加载的卡片，并在其位置插入新卡片
        cyberPageContext?.removeItemModel { itemModel -> itemModel.hashCode() == insertItemHash }
        cyberPageContext?.insertCards(index, newArriveCardList)
    }

    /**
     * Returns only the first component of that type, or null when the page model or the component
     * is absent.
     */
    private fun findNewArriveComponentList(): NewArrivedListComponentModel? {
        return cyberPageContext?.getPageModel()?.componentModels?.firstOrNull { componentModel ->
            componentModel is NewArrivedListComponentModel
        } as? NewArrivedListComponentModel
    }

    companion object {
        const val SUPPORT_MULTI_LAYOUT = "supportMultiLayout"
        const val TAG = "WorkbenchNewArriveFragment"

        @JvmStatic
        fun newInstance(tabItem : WorkbenchTabItem, fragmentCount : Int): WorkbenchNewArriveFragment {
            val newArriveArgs = Bundle()
            newArriveArgs.putString("URL", tabItem.url)
            val fragment = WorkbenchNewArriveFragment()
            fragment.arguments = newArriveArgs
            return fragment
        }
    }

    fun getAdapter(): DefaultCyberAdapter? {
        return adapter
    }

    fun setAdapter(adapter: DefaultCyberAdapter?) {
        this.adapter = adapter
    }

    fun getInsertItemHash() : Int {
        return insertItemHash
    }

    fun setInsertItemHash(insertItemHash: Int) {
        this.insertItemHash = insertItemHash
    }

    @SuppressLint("LongLogTag")
    fun addItemDecoration(mPageProtocol: PageProtocol?) {
        if (recyclerView != null) {
            val componentModel = mPageProtocol?.components?.get(0)
            val supportMultiLayout: Boolean =
                componentModel?.extraInfo?.getBoolean(SUPPORT_MULTI_LAYOUT) ?: return
            if (supportMultiLayout) {
                // The pending protocol has now been applied, so it is cleared so that a later view
                // creation does not apply it again.
                this.mPageProtocol = null
                val divider = MultiLayoutItemDecoration()
                recyclerView?.let { recyclerView1: RecyclerView ->
                    if (recyclerView1.itemDecorationCount == 0) {
                        recyclerView1.addItemDecoration(divider)
                    } else {
                        // Replaces the decoration at slot 0 instead of stacking a second one when
                        // the protocol arrives again.
                        recyclerView1.removeItemDecoration(recyclerView1.getItemDecorationAt(0))
                        recyclerView1.addItemDecoration(divider)
                    }
                }
            }
        } else {
            // Kept until onViewCreated finds the RecyclerView and passes it back here.
            this.mPageProtocol = mPageProtocol
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_workbench_new_arrive_fragment
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myViewModel = ViewModelProviders.of(requireActivity(), null)
            .get(NewArriveViewModel::class.java)
        // Observes with the activity as lifecycle owner, matching the activity-scoped view model.
        myViewModel.result.observe(requireActivity(), itemModelObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // myViewModel is set only in onAttach, so this check covers a destroy without an attach.
        if (::myViewModel.isInitialized) {
            myViewModel.result.removeObserver(itemModelObserver)
        }
    }

    @Subscribe
    fun onEvent(event : WorkbenchLoadMoreEvent) {
        // The hash is recorded for every event, even when the scene check below rejects it.
        insertItemHash = event.hashCode
        val sceneName = cyberPageContext?.getParamsModel()?.get("sceneName").orEmpty()
        // Only requests data when this page's sceneName is non-empty and equals the event's, so
        // tabs from other scenes ignore the event.
        if (!TextUtils.isEmpty(sceneName) && TextUtils.equals(sceneName, event.sceneName)) {
            myViewModel.requestPublish(event.recordId, event.recordIndex, event.spm)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden tab stops observing, so only the visible tab moves cards into its own list.
        if (hidden) {
            myViewModel.result.removeObserver(itemModelObserver)
        } else {
            myViewModel.result.observe(requireActivity(), itemModelObserver)
        }
    }

    @SuppressLint("LongLogTag")
    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        super.onPageProtocolReceived(pageProtocol)
        addItemDecoration(pageProtocol)
    }

    @SuppressLint("LongLogTag")
    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        // The adapter is read from the RecyclerView rather than created here, so it is null if no
        // DefaultCyberAdapter is attached yet.
        recyclerView = container.findViewById<View?>(R.id.cyber_recycler_view) as? RecyclerView
        adapter = recyclerView?.adapter as? DefaultCyberAdapter
        // Applies any protocol that arrived before the view existed.
        addItemDecoration(mPageProtocol)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
