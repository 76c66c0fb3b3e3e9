/*
 * Shows a row of grouped tabs, where each group stands for several items in a row, and maps a flat
 * item index back to its group. bindData rebuilds everything. It drops empty groups, adds one
 * ODMutableTabView per kept group to the inflated container, and expands each group into per-item
 * models in tabList. changeTabFromIndex then activates the view of the group that owns the item
 * and passes the item's position inside that group. A click sets changeFromClick, so the next
 * reported switch is tagged as a click rather than a slide.
 */
package com.alibaba.wireless.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_dx.model.industryod.MutableTabInfo
import com.alibaba.wireless.detail_ng.components.bigimage.ODMutableTabView
import com.alibaba.wireless.ut.DetailUTHelper

class ODMutableTabLayout : FrameLayout {


    /**
     * Inflated by initView and filled with one view per group, and emptied again at the start of
     * each bindData.
     */
    lateinit var container: LinearLayout

    var withBrackets = false  // 是否显示带[]的title

    /**
     * Holds one model per item, not per group; a position in this list is the flat index that
     * changeTabFromIndex expects.
     */
    var tabList = ArrayList<TabLayoutDataModel>(0)  // 所有可点击的item的集合
    /**
     * Runs parallel to the kept groups, so a model's tabIndex is the position of its view here.
     */
    private val tabViewList = ArrayList<View>(0) // 所有可点击的itemView的集合

    private var tabLayoutListener: TabLayoutListener? = null


    /**
     * Stays true until trackNavigationClick reads and clears it, which only happens when a switch
     * is reported.
     */
    var changeFromClick: Boolean = false //是否是点击

    var videoType: String = "normal"
    var offerId: String = ""
    var scene: String = "normal"

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * This constructor also runs initView, so the container is set before bindData or
     * setContainerPadding.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    fun bindData(tuples: ArrayList<MutableTabInfo>, defaultIndex: Int) {

        // 先清理之前的
        tabList.clear()
        container.removeAllViews()
        tabViewList.clear()

        // 数组内到元素合法性验证
        val tempTuples = ArrayList<MutableTabInfo>()
        // Groups with tabSize 0 or less are skipped, so indexInTuples counts only kept groups and
        // lines up with tabViewList.
        tuples.forEach {
            if (it.tabSize > 0) {
                tempTuples.add(it)
            }
        }

        // 清理完成后进行构建工作
        var indexInGroup = 0
        for ((indexInTuples, model) in tempTuples.withIndex()) {

            val tab = ODMutableTabView(context)
            tab.withBrackets = withBrackets
            tab.totalSum = model.tabSize

            tab.withNumber = model.withNumber
            tab.tagDesc = model.tabName
            tab.setTextSize(model.textSize)
            tab.firstIndexInGroup = indexInGroup

            tab.setOnClickListener {

                changeFromClick = true

                // Only the listener is told here; this layout does not change its own selection on
                // click.
                tabLayoutListener?.onTabLayoutClick(tab.firstIndexInGroup, indexInTuples, model.tabKey)


                var param = HashMap<String,String>()
                param.put("desc",model.tabName)

                DetailUTHelper.commitClickEvent(tab.context,"od_image_tab_click",param)

            }

            tabViewList.add(tab)

            indexInGroup += model.tabSize

            // Depends on tabList having been cleared and groups being added in order, since flat
            // indexes continue from the current size.
            addItemFromTuple(model, indexInTuples)


            this.container.addView(tab)
        }

        // defaultIndex is a flat item index, not a group index. If no groups are kept, no tab is
        // selected.
        if (tabList.isNotEmpty()) {
            // defaultIndex must lie in 0 until tabList.size, or the lookup in changeTabFromIndex
            // throws.
            changeTabFromIndex(defaultIndex, false)
        }
    }

    fun bindData(tuples: ArrayList<MutableTabInfo>) {
        bindData(tuples, 0)
    }

    /**
     * 将元组拆分成独立的item
     * 例如：[首图， 2] 拆分成 [首图 1] [首图 2]
     */
    private fun addItemFromTuple(tuple: MutableTabInfo, tabIndex: Int) {

        // With 2 items already present and a group of size 3, the new models get indexes 2, 3 and
        // 4 and in-group positions 0, 1 and 2.
        var sum = tabList.size

        for (i in 0 until tuple.tabSize) {
            var model = TabLayoutDataModel(tuple.tabName, sum, i, tuple.tabSize,tabIndex,tuple.tabKey)
            tabList.add(model)
            sum++
        }
    }

    fun initView() {

        container = LayoutInflater.from(context).inflate(R.layout.mutable_tab_layout, null) as LinearLayout

        this.addView(container)
    }

    fun setContainerPadding(left: Int, top: Int, right: Int, bottom: Int) {

        container.setPadding(left, top, right, bottom)
    }

    fun setOnTabLayoutListener(listener: TabLayoutListener) {

        this.tabLayoutListener = listener
    }

    /**
     * index对应的是tablayout在全部的tab视图中的位置
     */
    fun changeTabFromIndex(index: Int, report: Boolean) {

        // An index outside tabList throws; nothing here clamps it.
        val tabModel = tabList[index]

        // indexInGroup 用于tab内部元素之间进行左右切换的索引
        val indexInGroupPosition = tabModel.tabIndex // 在tabview列表中的位置
        val indexInGroup = tabModel.indexInGroup

        // With group sizes [2, 3] and index 3, tabIndex is 1 and indexInGroup is 1, so the second
        // view becomes active with setText(1) and the first is reset.
        for ((index, item) in tabViewList.withIndex()) {
            // bindData only adds ODMutableTabView instances, so this cast holds.
            val v = item as ODMutableTabView
            if (index == indexInGroupPosition) {
                v.setIsActive(true)
                v.setText(indexInGroup)
                if (report) {
                    trackNavigationClick("od_banner_Nav_click", v.tagDesc)
                }
            } else {
                v.setIsActive(false)
                v.setText()
            }
        }
    }

    fun changeTabFromIndex(index: Int) {

        changeTabFromIndex(index, true)
    }

    private fun trackNavigationClick(eventName: String, title: String) {

        val param = HashMap<String, String>()

        param["videoType"] = videoType
        param["title"] = title
        param["switchType"] = if (changeFromClick) "click" else "slider"
        // Cleared after reading, so later reported switches count as slides until the next click.
        changeFromClick = false
        param["scene"] = scene
        param["offerId"] = offerId

        DetailUTHelper.commitClickEvent(eventName, param)
    }


    class TabLayoutDataModel(
            tagName: String,
            index: Int,
            indexInGroup: Int,
            groupItemsSum: Int,
            tabIndex: Int,
            tabKey: String
    ) {
        var tagName = tagName

        //在items中的排序位置
        var index = index

        // 在tab内部items中的位置
        var indexInGroup = indexInGroup

        //元素在组中的数量
        var groupItemsSum = groupItemsSum

        var tabIndex = tabIndex

        var tabKey = tabKey
    }

    interface TabLayoutListener {
        /**
         * itemIndex is the flat index of the group's first item; groupIndex is the group's
         * position among the kept groups.
         */
        fun onTabLayoutClick(itemIndex: Int, groupIndex: Int,tabKey: String)
    }

}
