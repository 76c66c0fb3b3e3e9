/*
 * Shows a two-column filter panel: a left list of group titles and a right list of each group's
 * contents, kept in step so that scrolling the right list moves the left selection and tapping a
 * left title scrolls the right list. A separate city view replaces the right list when a
 * "tree-choice" group is selected. Child clicks, price edits and quantity edits are buffered in
 * maps, parallel state lists and plain fields. They are written back to the QFilterBean objects
 * only by submit, or cleared by reset, and each ends with onSubmitCallBack. setData must run
 * before any click, scroll or exposure callback, because those read the lateinit rightFilterList.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_

import ui.dimen.SystemUtil

import app.exposure.ItemExposureTracker
import app.filter.result.LeftTitleAdapter
import app.filter.result.RightGroupAdapter

import recycler.setupLinearList

/**
 * onSubmitCallBack receives (showExpand, success, selectedBeans): reset passes (true, false,
 * changed beans) and submit passes (false, anyOneSelect, changed beans); onGroupExpose reports a
 * group index and bean when that group is shown.
 */
class RightFilterView(
    context: Context?,
    private var onSubmitCallBack: (showExpand: Boolean, success: Boolean, selectedBeans: ArrayList<QFilterBean>?) -> Unit,
    private var onGroupExpose: (position: Int, filterBean: QFilterBean) -> Unit
) : LinearLayout(context), View.OnClickListener,
    OnRightChildClick, OnCitySelectChangeListener, OnPriceAndQuantityChange,
    OnItemExposeListener {
    private var leftRecycleView: RecyclerView
    private var rightRecycleView: RecyclerView
    private var cityView: RightCityView
    /**
     * Assigned only in setData; dismiss, reset, submit, leftSelectRightMove and onItemViewVisible
     * all throw UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var rightFilterList: ArrayList<QFilterBean>
    private val closeIv: ImageView
    private val resetTv: TextView
    private val sureTv: TextView
    /**
     * Index of the group last synced to the left list; the scroll listener compares against it so
     * the left list is moved only when the first visible group actually changes.
     */
    private var nowPosition = 0
    private var listLinearLayoutManager = LinearLayoutManager(context);
    private var leftTitleAdapter: LeftTitleAdapter
    private var rightAdapter: RightGroupAdapter
    /**
     * Both maps are keyed by id + name concatenated; onChildClick removes a key from one map
     * before putting it in the other, so a clicked child is pending as either selected or
     * unselected. They are cleared only by setData, so entries left after closing without
     * submitting are applied by a later submit.
     */
    private var unSelectClickMap = HashMap<String, QFilterBean>()
    private var selectClickMap = HashMap<String, QFilterBean>()

    /**
     * One red-point flag per group, index-aligned with rightFilterList; submit copies each flag
     * back into the group bean's selected.
     */
    private var leftRedPointStateList = ArrayList<Boolean>()
    /**
     * Per group, the selected flags of its children; a quantity group gets a single entry holding
     * the group's own flag.
     */
    private var rightChildStateList = ArrayList<ArrayList<Boolean>>()

    /**
     * True after setData, so the city view gets its data the first time its group is shown; later
     * visits only reset it to its first tab.
     */
    private var isInitCityData = true
    private var quantityBeginBean: QFilterBean? = null
    private var quantityBegin = ""
    private var priceBean: QFilterBean? = null
    private var priceEnd = ""
    private var priceStart = ""
    /**
     * After setData this is the same list object as the price group's entry in
     * rightChildStateList, not a copy; submit restores the price children's flags from it.
     */
    private var priceStateItems = ArrayList<Boolean>()
    /**
     * Set through setHandler; while null, dismiss only clears the exposure flags.
     */
    private var mHandler: Handler? = null
    private var onScrollListener: RecyclerView.OnScrollListener
    private var recyclerViewItemExposeInDialog: ItemExposureTracker? = null


    /**
     * Lets callers re-run the exposure check on the right list's current layout; the tracker was
     * constructed with this view as its OnItemExposeListener.
     */
    fun handleCurrentVisibleItems() {
        recyclerViewItemExposeInDialog?.observeLayout()
    }

    init {
        // Every view lookup happens before initWithUnit, which reads closeIv, resetTv, sureTv and
        // leftRecycleView.
        val view = LayoutInflater.from(context).inflate(R.layout.quick_right_filter_content, this, true)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.quick_right_filter_pop_window_bg)
        leftRecycleView = view.findViewById(R.id.all_filter_left)
        rightRecycleView = view.findViewById(R.id.all_filter_right)
        cityView = view.findViewById(R.id.all_filter_city)
        cityView.setCitySelectChangeListener(this)
        closeIv = view.findViewById(R.id.all_filter_close_iv)
        closeIv.setOnClickListener(this)
        resetTv = view.findViewById(R.id.filter_reset_tv)
        resetTv.setOnClickListener(this)
        sureTv = view.findViewById(R.id.filter_sure_tv)
        sureTv.setOnClickListener(this)
        initWithUnit(view)
        // 设置此view可响应按键事件
        setFocusable(true)
        leftTitleAdapter = LeftTitleAdapter(this)

        val layoutManager = CenterLayoutManager(context)// 居中显示
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        leftRecycleView.setupLinearList(leftTitleAdapter, layoutManager)
        rightAdapter = RightGroupAdapter(this, this)
        (rightRecycleView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false // 关闭局部刷新动画
        rightRecycleView.setupLinearList(rightAdapter,listLinearLayoutManager)

        // Exposure of right-list rows is reported back through onItemViewVisible.
        recyclerViewItemExposeInDialog = ItemExposureTracker(rightRecycleView, this)

        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Returns -1 when the list has no laid-out items, which the check below ignores.
                val p = listLinearLayoutManager.findFirstVisibleItemPosition()
                //  滑动右侧scrollview的时候，移动左侧item到条目的最上方
                if (p != -1 && nowPosition != p) {
                    nowPosition = p
                    leftRecycleView.smoothScrollToPosition(p)
                    leftTitleAdapter.setSelectedPosition(p)
                }
            }
        }
        rightRecycleView.addOnScrollListener(onScrollListener)
    }

    /**
     * Resetting isExposed lets each group report exposure again the next time the panel is shown;
     * message 2 goes to whatever handler the host supplied.
     */
    private fun dismiss() {
        for (bean in rightFilterList) {
            bean.isExposed = false
        }
        mHandler?.sendEmptyMessage(2)

    }

    /**
     * Parses both bounds, treating empty or unparseable text as 0.0. Example: ("10", "") keeps
     * priceStart "10" and priceEnd "". ("abc", null) gives 0.0 for both, so both are cleared. A
     * negative value such as "-5" fails the >= 0 check and leaves the previous value of that bound
     * unchanged.
     */
    private fun initDefaultPrice(min: String?, max: String?) {
        var priceStartNum = 0.0
        if (min.isNullOrEmpty().not()) {
            priceStartNum = try {
                min?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }

        }
        if (priceStartNum >= 0) {
            priceStart = min ?: ""
        }
        var priceEndNum = 0.0
        if (max.isNullOrEmpty().not()) {
            priceEndNum = try {
                max?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }
        }
        if (priceEndNum >= 0) {
            priceEnd = max ?: ""
        }
        if (priceStartNum == 0.0 && priceEndNum == 0.0) {
            priceStart = ""
            priceEnd = ""
        }
    }

    /**
     * Converts fixed size strings through SystemUtil.parseSize and applies them to the header,
     * close button, left column width and button row; setTextSize uses COMPLEX_UNIT_PX, so the
     * parsed value is taken as pixels.
     */
    private fun initWithUnit(view: View) {
        val headRl = view.findViewById(R.id.right_filter_title_rl) as RelativeLayout
        headRl.layoutParams.height = SystemUtil.parseSize(getContext(), "45", -1)
        val titleTv = view.findViewById(R.id.right_filter_title_tv) as TextView
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "16", -1).toFloat())

        val padding = SystemUtil.parseSize(getContext(), "10", -1)
        closeIv.setPadding(padding, padding, padding, padding)
        val closeIvLen = SystemUtil.parseSize(getContext(), "40", -1)
        closeIv.layoutParams.height = closeIvLen
        closeIv.layoutParams.width = closeIvLen
        leftRecycleView.layoutParams.width = SystemUtil.parseSize(getContext(), "100", -1)

        val btnLl = view.findViewById(R.id.ll_btn_content) as LinearLayout
        btnLl.setPadding(
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "14", -1)
        )

        resetTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "14", -1).toFloat())
        val resetParam = resetTv.layoutParams as LinearLayout.LayoutParams
        resetParam.height = SystemUtil.parseSize(AppUtil.getApplication(), "36", -1)
        resetParam.setMarginEnd(SystemUtil.parseSize(AppUtil.getApplication(), "4", -1))

        sureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "14", -1).toFloat())
        val sureParam = sureTv.layoutParams as LinearLayout.LayoutParams
        sureParam.height = SystemUtil.parseSize(AppUtil.getApplication(), "36", -1)
        sureParam.setMarginStart(SystemUtil.parseSize(AppUtil.getApplication(), "4", -1))
    }


    /**
     * 点击左侧tab右侧滚动
     *
     * @param position：左侧的position
     */
    private fun leftSelectRightMove(position: Int, withoutAnimation: Boolean) {
        // Detached so the programmatic jump below does not fire the listener and re-sync the left
        // list to an intermediate position.
        rightRecycleView.removeOnScrollListener(onScrollListener)
        if (position < rightFilterList.size) {
            // A "tree-choice" group hides the right list and shows the city view instead, yet the
            // hidden list is still positioned below.
            if ("tree-choice" == rightFilterList[position].type) {
                cityView.visibility = View.VISIBLE
                rightRecycleView.visibility = View.GONE
                val item = rightFilterList[position]
                // The city group's exposure is sent here on selection, since its content is not a
                // row of the right list.
                onGroupExpose(position,item)
                if (isInitCityData) {
                    cityView.setData(item, position)
                    isInitCityData = false
                } else {
                    cityView.setTabSelectFirst()
                }
            } else {
                cityView.visibility = View.GONE
                rightRecycleView.visibility = View.VISIBLE
            }
        } else {
            // Also reached when setData gets an empty list, because it always jumps to position 0.
            cityView.visibility = View.GONE
            rightRecycleView.visibility = View.VISIBLE
        }
        nowPosition = position
        // Offset 0 aligns the chosen group with the top edge of the right list.
        listLinearLayoutManager.scrollToPositionWithOffset(position, 0)
        if (withoutAnimation) {
            leftRecycleView.scrollToPosition(position)
        } else {
            leftRecycleView.smoothScrollToPosition(position)
        }
        leftTitleAdapter.setSelectedPosition(position)
        // 延迟恢复右侧滚动监听，避免定位过程中触发左侧联动
        Handler_.getHandler().postDelayed({
            // Removing first keeps the listener from being registered twice when several jumps
            // post this runnable within 200 ms, since addOnScrollListener does not drop
            // duplicates.
            rightRecycleView.removeOnScrollListener(onScrollListener)
            rightRecycleView.addOnScrollListener(onScrollListener)
        }, 200)
    }

    /**
     * Stores the edited range for submit and marks the group's red point. It also queues the price
     * group in selectClickMap; submit always reports queued "price-choice" entries.
     */
    override fun onPriceChange(parentPosition: Int, selected: Boolean, priceStart: String, priceEnd: String) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        rightAdapter.setPriceRange(priceStart, priceEnd)
        if (parentPosition >= 0 && parentPosition < leftRedPointStateList.size) {
            leftRedPointStateList[parentPosition] = selected
        }
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedPosition(parentPosition)
        if (parentPosition < rightFilterList.size) {
            val item = rightFilterList[parentPosition]
            val key = item.id + item.name
            selectClickMap[key] = item
        }
    }

    /**
     * An empty quantityBegin clears the group's red point; the passed child becomes the bean that
     * submit writes quantityBegin into.
     */
    override fun onQuantityBeginChange(quantityBegin: String, left: Int, child: QFilterBean) {
        this.quantityBegin = quantityBegin
        quantityBeginBean = child
        rightAdapter.setQuantityBegin(quantityBegin)
        if (left >= 0 && left < leftRedPointStateList.size) {
            leftRedPointStateList[left] = quantityBegin.isNotEmpty()
        }
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedPosition(left)
    }

    /**
     * Clears all pending state, then rebuilds the parallel lists from the beans. Example: groups
     * [price with 3 children, quantity, other with 2 children] give rightChildStateList sizes [3,
     * 1, 2]. It ends by jumping to group 0 without animation, which also re-attaches the scroll
     * listener.
     */
    fun setData(list: ArrayList<QFilterBean>) {
        quantityBegin = ""
        quantityBeginBean = null
        priceStart = ""
        priceEnd = ""
        priceBean = null
        isInitCityData = true
        leftRedPointStateList.clear()
        unSelectClickMap.clear()
        selectClickMap.clear()
        rightChildStateList.clear()
        priceStateItems.clear()

        rightFilterList = list
        for (bean: QFilterBean in rightFilterList) {
            leftRedPointStateList.add(bean.selected)

            val childSelectItems = ArrayList<Boolean>()
            if ("quantity-choice" == bean.type) {
                quantityBeginBean = bean
                childSelectItems.add(bean.selected)
                if (bean.selected) {
                    var value = 0
                    try {
                        // A value such as "50" is kept as "50", while "0", a negative number or
                        // non-numeric text (caught below) leaves quantityBegin empty.
                        value = bean.quantityBegin?.toInt() ?: 0
                    } catch (ignore: Exception) {
                    }
                    quantityBegin = if (value > 0) {
                        bean.quantityBegin.toString()
                    } else {
                        ""
                    }
                } else {
                    quantityBegin = ""
                }
            } else if ("price-choice" == bean.type) {
                priceBean = bean
                // The group's own min/max are applied first, then each selected child's; if
                // several children are selected, the last one's bounds win.
                initDefaultPrice(bean.min, bean.max)
                bean.children?.forEach {
                    childSelectItems.add(it.selected)
                    if (it.selected) {
                        initDefaultPrice(it.min, it.max)
                    }
                }
                priceStateItems = childSelectItems
            } else {
                bean.children?.forEach {
                    childSelectItems.add(it.selected)
                }
            }
            rightChildStateList.add(childSelectItems)
        }
        leftTitleAdapter.setData(rightFilterList, leftRedPointStateList)
        rightAdapter.update(rightFilterList, rightChildStateList, quantityBegin, priceStart, priceEnd)

        leftSelectRightMove(0, true);
    }

    /**
     * Only updates the list; the left adapter sees the change on its next setRedPointStates call,
     * and submit copies it into the beans.
     */
    override fun citySelectChange(selected: Boolean, leftPosition: Int) {
        if (leftPosition in 0..(leftRedPointStateList.size - 1)) {
            leftRedPointStateList[leftPosition] = selected
        }
    }

    /**
     * rightBean, when given, is queued as unselected before child is processed, so if both share a
     * key the child's state wins.
     */
    override fun onChildClick(
        left: Int, leftSelected: Boolean, child: QFilterBean,
        selected: Boolean, right: Int, rightBean: QFilterBean?
    ) {
        if (left >= 0 && left < leftRedPointStateList.size) {
            leftRedPointStateList[left] = leftSelected
        }
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedPosition(left)
        if (rightBean != null) {
            val key = rightBean.id + rightBean.name
            if (selectClickMap.containsKey(key)) {
                selectClickMap.remove(key)
            }
            unSelectClickMap[key] = rightBean
        }
        val k = child.id + child.name
        if (selected) {
            if (unSelectClickMap.containsKey(k)) {
                unSelectClickMap.remove(k)
            }
            selectClickMap[k] = child
        } else {
            if (selectClickMap.containsKey(k)) {
                selectClickMap.remove(k)
            }
            unSelectClickMap[k] = child
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            val id = v.id
            if (id == R.id.all_filter_close_iv) {
                // Closing only dismisses; buffered clicks stay in the maps and fields.
                dismiss();
            } else if (id == R.id.filter_sure_tv) {
                submit();
                dismiss();
            } else if (id == R.id.filter_reset_tv) {
                reset();
                dismiss();
            } else if (id == R.id.all_filter_left) {//点击左侧选项滑动右侧对应位置

                // The tapped left item must carry its Int position as tag; any other tag type
                // makes this cast throw ClassCastException.
                val position = v.tag as Int;

                leftSelectRightMove(position, false);
            }
        }
    }

    // 恢复保存成未点选的状态
    private fun reset() {
        // Collects every bean that currently holds a value and clears it: quantity text, price
        // bounds plus the price children's flags, or selected leaf children. For two-level
        // children the middle level is cleared without being reported. The pending maps and the
        // price/quantity fields are left as they are.
        val selectBeans = ArrayList<QFilterBean>()
        for (bean in rightFilterList) {
            if ("quantity-choice" == bean.type) {
                if (!TextUtils.isEmpty(bean.quantityBegin)) {
                    selectBeans.add(bean)
                    bean.quantityBegin = ""
                }
            } else if ("price-choice" == bean.type) {
                if (!TextUtils.isEmpty(bean.min) || !TextUtils.isEmpty(bean.max)) {
                    selectBeans.add(bean)
                    bean.min = ""
                    bean.max = ""
                    if (!bean.children.isNullOrEmpty()) {
                        bean.children?.forEach {
                            if (it.selected) {
                                it.selected = false
                            }
                        }
                    }
                }
            } else {
                bean.children?.forEach {
                    val items = it.children
                    if (items.isNullOrEmpty()) {
                        if (it.selected) {
                            selectBeans.add(it)
                            it.selected = false
                        }
                    } else {
                        it.selected = false
                        items.forEach { item ->
                            if (item.selected) {
                                selectBeans.add(item)
                                item.selected = false
                            }
                        }
                    }
                }
            }
            bean.selected = false
        }
        // showExpand is true and success false, so the host receives the cleared beans as a reset.
        onSubmitCallBack.invoke(true, false, selectBeans)
    }

/**
 * 保存点选状态
 */
private fun submit() {
    // 城市数据
    val selectBeans = ArrayList<QFilterBean>()
    // City selections are gathered first, so they lead the reported list.
    cityView.submit().takeIf { it.isNotEmpty() }.also {
        selectBeans.addAll(it ?: emptyList())
    }
    // Pending unselections are reported only for beans still marked selected, which are then
    // cleared.
    for (entry in unSelectClickMap.entries) {
        val bean = entry.value
        if (bean.selected) {
            selectBeans.add(bean)
            bean.selected = false
        }
    }
    // Price groups are always reported; other beans only when they become newly selected.
    for (entry in selectClickMap.entries) {
        val bean = entry.value
        if ("price-choice" == bean.type) {
            selectBeans.add(bean)
        } else {
            if (!bean.selected) {
                selectBeans.add(bean)
                bean.selected = true
            }
        }
    }
    var anyOneSelect = false
    // Group selection comes from the red-point list, which setData builds with the same length as
    // rightFilterList; success is true if any group ends up selected.
    rightFilterList.forEachIndexed { index, bean ->
        bean.selected = leftRedPointStateList[index]
        if (bean.selected) anyOneSelect = true
    }
    quantityBeginBean?.let {
        // An empty quantityBegin leaves the quantity bean unselected.
        it.selected = !TextUtils.isEmpty(quantityBegin)
        it.quantityBegin = quantityBegin
    }
    priceBean?.let {
        // An empty or unparseable bound counts as 0.0 here only for the comparison; the stored min
        // and max keep their strings.
        var s: Double = if (!TextUtils.isEmpty(priceStart)) priceStart.toDoubleOrNull() ?: 0.0 else 0.0
        var e: Double = if (!TextUtils.isEmpty(priceEnd)) priceEnd.toDoubleOrNull() ?: 0.0 else 0.0
        // Reversed bounds are swapped, e.g. start "100" and end "20" are stored as min "20" and
        // max "100"; "abc" and "5" compare as 0.0 against 5.0 and are not swapped.
        if (!TextUtils.isEmpty(priceStart) && !TextUtils.isEmpty(priceEnd) && s > e) {
            val swap = priceEnd
            priceEnd = priceStart
            priceStart = swap
        }
        it.min = priceStart
        it.max = priceEnd
        // Children beyond the length of priceStateItems keep their current flag.
        if (!it.children.isNullOrEmpty()) {
            it.children?.forEachIndexed { index, qFilterBean ->
                if (index < priceStateItems.size) qFilterBean.selected = priceStateItems[index]
            }
        }
    }
    onSubmitCallBack.invoke(false, anyOneSelect, selectBeans)
}

fun setHandler(handler: Handler) {
    mHandler = handler
}

override fun onItemViewVisible(view: RecyclerView?, visible: Boolean, position: Int) {
    // Only in-range, visible positions are forwarded to onGroupExpose.
    if (visible && position >= 0) {
        if (position < rightFilterList.size) {
            onGroupExpose(position, rightFilterList[position])
        }
    }
}
}
