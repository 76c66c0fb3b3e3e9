/*
 * Shows a full-width popup that picks a category over three levels: a vertical tab list of top
 * entries, a horizontal title strip, and a vertical list of the children of the selected tab.
 * setSelectTab and setSelectThreeCode store codes that setData passes to CategoryDataManager,
 * whose callback sets tabSelectPosition before that tab's children are loaded into both the title
 * and the list adapters. Scrolling the list moves the title highlight, and tapping a title jumps
 * the list. Tapping a list item posts a ScrollToPinCategoryItem event on EventBus. Call the two
 * setters before setData, or their codes are not used.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.home.findfactory.view.event.ScrollToPinCategoryItem
import com.alibaba.wireless.home.findfactory.view.filterv2.adapter.AllThreeCategoryListAdapter
import com.alibaba.wireless.home.findfactory.view.filterv2.adapter.AllThreeCategoryTabsAdapter
import com.alibaba.wireless.home.findfactory.view.filterv2.adapter.AllThreeCategoryTitleAdapter
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryChildItemModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryTabsModel
import com.alibaba.wireless.kebase.extensions.init
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.EventBus

class AliThreeCategoryPopWindow(context: Context): PopupWindow(context) {
    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }

    /**
     * Index into tabsData of the tab whose children are shown. Both the tab click handler and the
     * formatter callback in setData write it.
     */
    private var tabSelectPosition = 0
    private lateinit var tabsRecycleView : RecyclerView
    internal lateinit var listRecycleView : RecyclerView
    internal lateinit var titleRecycleView : RecyclerView
    var context : Context = context
    internal var listLinearLayoutManager = LinearLayoutManager(context)
    lateinit var tabsData: ArrayList<AllThreeCategoryTabsModel>
    private lateinit var allThreeCategoryTabsAdapter : AllThreeCategoryTabsAdapter

    lateinit var titlesData: ArrayList<AllThreeCategoryListModel>
    internal lateinit var allThreeCategoryTitleAdapter : AllThreeCategoryTitleAdapter

    lateinit var listData: ArrayList<AllThreeCategoryListModel>
    private lateinit var allThreeCategoryListAdapter : AllThreeCategoryListAdapter

    internal lateinit var onScrollListener: RecyclerView.OnScrollListener
    /**
     * Last list position synced to the title strip, so the scroll listener acts only when the
     * first visible item changes.
     */
    internal var nowPosition = 0

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_find_factory_three_category, null)
        tabsRecycleView = contentView.findViewById(R.id.pop_window_find_factory_three_category_tab_rc)
        listRecycleView = contentView.findViewById(R.id.pop_window_find_factory_three_category_list_rc)
        titleRecycleView = contentView.findViewById(R.id.pop_window_find_factory_three_category_title_rc)
        // The background view outside the panel dismisses the popup when tapped.
        contentView.findViewById<View>(R.id.view_bg).setOnClickListener {
            dismiss()
        }
        val width = context.resources.displayMetrics.widthPixels
        setWidth(width)
        setContentView(contentView)
        // 设置弹出窗体可点击
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initContent()
    }

    private fun initContent() {
        tabsData = ArrayList()
        titlesData = ArrayList()
        listData = ArrayList()
        // On an item tap, copies the current tab's code, data and titleName into a fresh
        // first-level model and posts it together with the tapped child.
        allThreeCategoryListAdapter = AllThreeCategoryListAdapter(listData, fun (item: AllThreeCategoryListChildModel) {
            val tabData = tabsData[tabSelectPosition]
            val model = AllFirstCategoryChildItemModel()
            model.code = tabData.code
            model.data = tabData.data
            model.titleName = tabData.titleName
            EventBus.getDefault().post(ScrollToPinCategoryItem(model, item))
        })
        allThreeCategoryTabsAdapter = AllThreeCategoryTabsAdapter(tabsData, fun (position: Int) {
            // Tapping the tab that is already selected does nothing, and so does a tab without
            // children.
            if (position != tabSelectPosition) {
                val children = tabsData[position].children
                if (children == null) {
                    return
                }
                tabSelectPosition = position
                tabsRecycleView.smoothScrollToPosition(tabSelectPosition)
                val size = children.size
                // Marks only the first child as selected: with 3 children the flags become true,
                // false, false.
                for (i in 0 until size) {
                    children[i].isSelect = i == 0
                }
                // Titles and list share the same children list, so an index in one matches the
                // same index in the other.
                titlesData = children
                listData = children
                allThreeCategoryTitleAdapter.resetData(titlesData)
                allThreeCategoryListAdapter.resetData(listData)
                listLinearLayoutManager.scrollToPositionWithOffset(0,0)
                titleRecycleView.smoothScrollToPosition(0)
            }
        })
        // Both handlers above refer to the title adapter, which is assigned further down. This
        // works because they run only on later user input.
        val linearLayoutManager = CenterLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        tabsRecycleView.init(allThreeCategoryTabsAdapter, linearLayoutManager)
        listRecycleView.init(allThreeCategoryListAdapter, listLinearLayoutManager)
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the first visible list row as the current section, then centres and
                // highlights the matching title.
                val position = listLinearLayoutManager.findFirstVisibleItemPosition()
                if (nowPosition != position) {
                    nowPosition = position
                    titleRecycleView.smoothScrollToPosition(position)
                    allThreeCategoryTitleAdapter.setSelectItem(position)
                }
            }

        }
        listRecycleView.addOnScrollListener(onScrollListener)
        allThreeCategoryTitleAdapter = AllThreeCategoryTitleAdapter(titlesData, View.OnClickListener {
            // Detaches the scroll listener so the jump below does not move the title highlight
            // back while the list scrolls.
            listRecycleView.removeOnScrollListener(onScrollListener)
            val position = it.tag as Int
            nowPosition = position
            listLinearLayoutManager.scrollToPositionWithOffset(position, 0)
            titleRecycleView.smoothScrollToPosition(position)
            allThreeCategoryTitleAdapter.setSelectItem(position)
            // Re-attaches the listener after 200 ms. Removing it first keeps a single
            // registration, even when two quick taps queue two of these runnables.
            Handler_.getInstance().postDelayed(object : Runnable{
                override fun run() {
                    listRecycleView.removeOnScrollListener(onScrollListener)
                    listRecycleView.addOnScrollListener(onScrollListener)
                }
            }, 200)

        })
        val allThreeCategoryTitleLinearLayoutManager = CenterLayoutManager(context)
        allThreeCategoryTitleLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        titleRecycleView.init(allThreeCategoryTitleAdapter, allThreeCategoryTitleLinearLayoutManager)
    }
    private var selectCode = ""
    /**
     * Empty input is ignored, so an earlier code is kept.
     */
    fun setSelectTab(data : String) {
        if (!TextUtils.isEmpty(data)) {
            selectCode = data
        }
    }
    private var selectThreeCode = ""
    fun setSelectThreeCode(data : String) {
        if (!TextUtils.isEmpty(data)) {
            selectThreeCode = data
        }
    }
    fun setData(jsonArr: JSONArray?) {
        if (jsonArr == null) {
            return
        }
        // The formatter may report the tab matching the stored codes through this callback.
        // Without a call, tabSelectPosition keeps its previous value.
        val newTabsData = CategoryDataManager.formatAllThreeCategoryModel(jsonArr, selectCode, selectThreeCode){
            tabSelectPosition = it
        }
        // Also covers an empty result: with size 0, any index is at least 0 and nothing is shown.
        if (tabSelectPosition>=newTabsData.size) {
            return
        }
        val data = newTabsData[tabSelectPosition]
        val children = data.children
        if (children == null) {
            return
        }
        // State and adapters change only after the chosen tab is known to have children, so
        // invalid data leaves the previous content in place.
        tabsData = newTabsData
        titlesData = children
        listData = children
        allThreeCategoryTitleAdapter.resetData(titlesData)
        allThreeCategoryTabsAdapter.resetData(tabsData)
        allThreeCategoryListAdapter.resetData(listData)
        // Jumps to the selected tab at once, then issues a smooth scroll to the same position.
        tabsRecycleView.scrollToPosition(tabSelectPosition)
        tabsRecycleView.smoothScrollToPosition(tabSelectPosition)
    }

}
