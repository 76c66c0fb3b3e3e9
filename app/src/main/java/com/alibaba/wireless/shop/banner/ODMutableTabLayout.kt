/*
 * Shows a row of tabs, each standing for a group of items, inside one translucent rounded bar.
 * bindData drops empty groups, builds one ODMutableTabView per remaining group and flattens all
 * groups into tabList, with one TabLayoutDataModel per item holding its flat index, its position
 * inside the group and the group's position. Selecting a flat index makes the owning group's view
 * active with its in-group position and resets every other view. A click only sets changeFromClick
 * and notifies the listener; the highlight moves only when changeTabFromIndex is called.
 */
package com.alibaba.wireless.shop.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R

class ODMutableTabLayout : FrameLayout {
    /**
     * Created in initView by every constructor; its children are the tab views in the order
     * bindData adds them.
     */
    lateinit var container: LinearLayout
    private var tabLayoutListener: TabLayoutListener? = null
    /**
     * One entry per item across all groups; each entry's index equals its position here, because
     * addItemFromTuple starts counting at tabList.size.
     */
    var tabList: ArrayList<TabLayoutDataModel> = ArrayList(0)
    /**
     * One view per non-empty group, so a view's position here equals the tabIndex of its items.
     */
    private val tabViewList: ArrayList<View> = ArrayList(0)
    /** 业务场景  */
    var scene: String = "normal"

    /** 视频类型  */
    var videoType: String = "normal"

    /** 商品id  */
    var offerId: String = ""

    /** 是否点击切换导航 true 是，false 滑动切换导航  */
    var changeFromClick: Boolean = false

    /** 导航名字是否带括号 true 带，false 不带  */
    var withBrackets: Boolean = false

    constructor(context: Context):super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        initView()
    }

    /**
     * The layout is inflated without attaching and then added with wrap_content params; both
     * gradient colors are equal, so the fill is uniform with corner radii of 3.
     */
    fun initView() {
        val itemView = LayoutInflater.from(context).inflate(R.layout.mutable_tab_layout,this,false)
        container = itemView as LinearLayout
        val gradientColorsTab =
            intArrayOf(Color.parseColor("#66000000"), Color.parseColor("#66000000"))
        val tabBackground = GradientDrawableUtils.getGradientDrawable(
            context,
            3f, 3f, 3f, 3f, GradientDrawable.Orientation.LEFT_RIGHT, gradientColorsTab, 1f
        )
        container.background = tabBackground
        container.clipChildren = true
        setContainerPadding(0, 0, 0, 0)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, 0, 0)
        addView(container, layoutParams)
    }
    /**
     * Example: group sizes [2, 0, 3] with index 3 keep two groups; tabList gets flat indexes 0–1
     * for group 0 and 2–4 for group 1, so index 3 selects group 1 at indexInGroup 1. The index
     * must be below tabList.size, or tabList[index] throws.
     */
    fun bindData(tuples: List<MutableTabInfo>, index: Int) {
        tabList.clear()
        container.removeAllViews()
        tabViewList.clear()
        val realTabInfos = ArrayList<MutableTabInfo>()
        for (odTabInfo in tuples) {
            // Skipping groups of size zero or less keeps mDataIndex equal to the view's position
            // in tabViewList.
            if (odTabInfo.tabSize > 0) {
                realTabInfos.add(odTabInfo)
            }
        }
        var mDataIndex = 0
        var firstIndexInGroup = 0
        for (odTabInfo in realTabInfos) {
            val tabView = ODMutableTabView(context)
            tabView.withBrackets = withBrackets
            tabView.totalSum = odTabInfo.tabSize
            tabView.withNumber = odTabInfo.withNumber
            tabView.tagDesc = odTabInfo.tabName
            tabView.setTextSize(odTabInfo.textSize)
            tabView.firstIndexInGroup = firstIndexInGroup
            // Captured per pass, so each tab's click reports its own group position.
            val finalMDataIndex = mDataIndex
            tabView.setOnClickListener({ v -> onTabViewClick(this, tabView, finalMDataIndex, v) })
            tabViewList.add(tabView)
            // The running sum gives the next group's first flat index: sizes 2 then 3 give starts
            // 0 and 2.
            firstIndexInGroup += odTabInfo.tabSize
            addItemFromTuple(odTabInfo, mDataIndex)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, 0, 0)
            container.addView(tabView, lp)
            mDataIndex++
        }
        // With no non-empty group nothing is selected, and tabList[index] is never reached.
        if (tabList.isEmpty()) return
        // Passing false keeps the initial selection out of the navigation tracking.
        changeTabFromIndex(index, false)
    }
    private fun addItemFromTuple(odTabInfo: MutableTabInfo, tabIndex: Int) {
        var startIndex = tabList.size
        for (indexInGroup in 0 until odTabInfo.tabSize) {
            val model = TabLayoutDataModel(
                    odTabInfo.tabName,
                    index = startIndex,
                    indexInGroup = indexInGroup,
                    groupItemsSum = odTabInfo.tabSize,
                    tabIndex = tabIndex)
            startIndex++
            tabList.add(model)
        }
    }
    /**
     * viewIndex is compared with the model's tabIndex; this works because tabViewList is filled in
     * mDataIndex order.
     */
    private fun changeTabFromIndex(index: Int, from: Boolean) {
        val model = tabList[index]
        var viewIndex = 0
        val tabIndex = model.tabIndex
        val indexInGroup = model.indexInGroup
        for (view in tabViewList) {
            val tabView = view as ODMutableTabView
            if (viewIndex == tabIndex) {
                tabView.setIsActive(true)
                tabView.setText(indexInGroup)
                // Only the public overload passes true, so only external switches are tracked.
                if (from) {
                    trackNavigationClick("od_banner_Nav_click", tabView.tagDesc)
                }
            } else {
                tabView.setIsActive(false)
                tabView.setText()
            }
            viewIndex++
        }
    }
    private fun setContainerPadding(left: Int, top: Int, right: Int, bottom: Int) {
        container.setPadding(left, top, right, bottom)
    }
    /** 监听tab的点击  */
    fun setOnTabLayoutListener(listener: TabLayoutListener) {
        this.tabLayoutListener = listener
    }
    /** 切换导航  */
    fun changeTabFromIndex(index: Int) {
        changeTabFromIndex(index, true)
    }
    private fun trackNavigationClick(eventId: String, name: String) {
        val properties = HashMap<String, String>()
        properties["videoType"] = videoType
        properties["title"] = name
        // changeFromClick is reset on every tracked switch, so a later switch counts as "slider"
        // unless another tab click sets it again.
        properties["switchType"] = if (changeFromClick) "click" else "slider"
        changeFromClick = false
        properties["scene"] = scene
        properties["offerId"] = offerId
    }
    /**
     * The constructor arguments are copied into mutable fields in init.
     */
    class TabLayoutDataModel(tagName: String, index: Int, indexInGroup: Int, groupItemsSum: Int, tabIndex: Int) {
        /**
         * tab 描述
         */
        var tagName: String = ""
        /**
         * 在所有的分组中获取的独一无二的索引
         */
        var index: Int = 0
        /**
         * tab 在一个组中的索引
         */
        var indexInGroup: Int = 0
        /**
         * tab 的分组数量
         */
        var groupItemsSum: Int = 0
        /**
         * tab 所在分组的索引
         */
        var tabIndex: Int = 0
        init {
            this.tagName = tagName
            this.index = index
            this.indexInGroup = indexInGroup
            this.groupItemsSum = groupItemsSum
            this.tabIndex = tabIndex
        }
    }
    interface TabLayoutListener {
        /**
         * Receives the clicked group's first flat index and the group's position.
         */
        fun onTabLayoutClick(firstIndexInGroup: Int, index: Int)
    }

    companion object {
        /**
         * A tab view's click step (its listener and detail.bannervideo.ItemClickListener): reports
         * the tab's first index in its group and its group position.
         */
        @JvmStatic
        fun onTabViewClick(layout: ODMutableTabLayout, tabView: ODMutableTabView, position: Int, v: View?) {
            // Set before the listener runs, so a changeTabFromIndex call made from inside the
            // listener is tracked as a click.
            layout.changeFromClick = true
            layout.tabLayoutListener?.onTabLayoutClick(
                tabView.firstIndexInGroup,
                position
            )
        }
    }
}
