/*
 * Shows a two-pane filter panel: a left list of group titles and a right list of each group's
 * options, with a separate city view taking the place of the right list when a "tree-choice" group
 * is chosen. setData must be called first. It copies each group's selection state into local lists
 * and fields, which then change through the click, price, quantity and city callbacks this class
 * implements. On confirm, submit writes that state back onto the beans and passes the changed
 * items to onSubmitCallBack; reset clears the beans directly and reports what it cleared.
 * Scrolling the right list moves the left selection, and choosing a left title scrolls the right
 * list.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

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
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnCitySelectChangeListener
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnPriceAndQuantityChange
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.RightCityView
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_

import app.exposure.ItemExposureTracker
import ui.dimen.SystemUtil
import recycler.setupLinearList
import filter.adapter.LeftTitleAdapter
import filter.adapter.RightGroupAdapter

/**
 * onSubmitCallBack receives (true, false, cleared items) from reset and (false, whether any group
 * is marked, changed items) from submit; onGroupExpose gets a group's position and bean when it
 * becomes visible or when a tree-choice group is opened.
 */
class ImageRightFilterView(
    context: Context?,
    private var onSubmitCallBack: (clearFilter: Boolean, singlePriceLeapAlone: Boolean, resetChildList: ArrayList<ImageFilterBean>) -> Unit,
    private var onGroupExpose:(post: Int, item: ImageFilterBean) -> Unit) : LinearLayout(context), View.OnClickListener, OnRightChildClick, OnCitySelectChangeListener, OnPriceAndQuantityChange,
    OnItemExposeListener {

    private var leftRecycleView: RecyclerView
    private var rightRecycleView: RecyclerView
    private var cityView: RightCityView
    private val closeIv: ImageView
    private val resetTv: TextView
    private val sureTv: TextView
    private var leftTitleAdapter: LeftTitleAdapter
    /**
     * Set through setHandler; dismiss sends it an empty message with what = 2 and skips that step
     * when it is null.
     */
    private var mHandler: Handler? = null
    private var rightAdapter: RightGroupAdapter
    /**
     * Assigned only by setData; any earlier read, such as from dismiss, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightFilterList: ArrayList<ImageFilterBean>
    private var listLinearLayoutManager = LinearLayoutManager(context)
    /**
     * Items turned off since setData, keyed by id followed by name; submit reports those whose
     * bean is still selected and deselects them. A key sits in at most one of the two maps,
     * because onChildClick removes it from the other before inserting.
     */
    private var unSelectClickMap = hashMapOf<String,ImageFilterBean>()
    /**
     * Items turned on since setData, same key; submit reports and selects those not yet selected,
     * and always reports a price-choice group, which onPriceChange puts here.
     */
    private var selectClickMap = hashMapOf<String,ImageFilterBean>()
    /**
     * One entry per group in list order; it drives the left red points and on submit becomes each
     * group's isSelected, so it must stay as long as rightFilterList.
     */
    private var leftRedPointStateList = arrayListOf<Boolean>()
    /**
     * One list per group with each child's selection, or for quantity-choice a single entry for
     * the group itself; handed to the right adapter.
     */
    private var rightChildStateList = arrayListOf<ArrayList<Boolean>>()
    /**
     * True until the first tree-choice group is shown after setData, so the city view gets its
     * data once and later openings only reset its tab.
     */
    private var isInitCityData = true
    /**
     * Pending quantity and price bounds as entered; they reach quantityBeginBean and priceBean
     * only in submit.
     */
    private var quantityBegin: String = ""
    private var priceStart: String = ""
    private var priceEnd: String = ""
    private var quantityBeginBean: ImageFilterBean? = null
    private var priceBean: ImageFilterBean? = null
    /**
     * Right-list position last synced to the left list; the scroll listener updates the left list
     * only when the first visible item differs from it.
     */
    private var nowPosition = 0
    /**
     * Same list instance as the price group's entry in rightChildStateList, so changes made
     * through that list are what submit copies onto the price children.
     */
    private var priceStateItems: ArrayList<Boolean> = arrayListOf()

    /**
     * item曝光跟踪
     */
    private var recyclerViewItemExposeInDialog : ItemExposureTracker? = null

    /**
     * Detached during programmatic jumps so those scrolls do not move the left selection.
     */
    private var onScrollListener: RecyclerView.OnScrollListener

    init {
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.quick_image_right_filter_content, this, true)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.quick_image_right_filter_pop_window_bg)
        leftRecycleView = view.findViewById<View>(R.id.all_filter_left) as RecyclerView
        rightRecycleView = view.findViewById<View>(R.id.all_filter_right) as RecyclerView
        cityView = view.findViewById<View>(R.id.all_filter_city) as RightCityView
        cityView.setCitySelectChangeListener(this)
        closeIv = view.findViewById<View>(R.id.all_filter_close_iv) as ImageView
        closeIv.setOnClickListener(this)
        resetTv = view.findViewById<View>(R.id.filter_reset_tv) as TextView
        resetTv.setOnClickListener(this)
        sureTv = view.findViewById<View>(R.id.filter_sure_tv) as TextView
        sureTv.setOnClickListener(this)
        // Must run after closeIv, resetTv, sureTv and leftRecycleView are assigned above, since it
        // resizes them.
        initWithUnit(view)
        isFocusable = true
        leftTitleAdapter = LeftTitleAdapter(this)
        val llm: LinearLayoutManager = CenterLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        leftRecycleView.setupLinearList(leftTitleAdapter, llm)
        rightAdapter = RightGroupAdapter(this, this)
        // With change animations off, notifying a changed item redraws it in place instead of
        // cross-fading.
        val itemAnimator: DefaultItemAnimator = rightRecycleView.getItemAnimator() as DefaultItemAnimator
        itemAnimator.setSupportsChangeAnimations(false)
        rightRecycleView.setupLinearList(rightAdapter, listLinearLayoutManager)
        // Reports right-list items coming into view to onItemViewVisible.
        recyclerViewItemExposeInDialog = ItemExposureTracker(rightRecycleView, this);
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // -1 means nothing is shown. Example: when the first visible group moves from 2 to
                // 3, the left list scrolls to and highlights title 3.
                val firstVisibleItem: Int = listLinearLayoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItem != -1 && nowPosition != firstVisibleItem) {
                    nowPosition = firstVisibleItem
                    leftRecycleView.smoothScrollToPosition(firstVisibleItem)
                    leftTitleAdapter.setSelectedIndex(firstVisibleItem)
                }
            }
        }
        rightRecycleView.addOnScrollListener(onScrollListener)
    }

    private fun dismiss() {
        for (bean in rightFilterList) {
            bean.isExposed = false
        }
        if (mHandler != null) {
            mHandler?.sendEmptyMessage(2)
        }
    }

    /**
     * Empty or unparsable text counts as 0.0; a bound of zero or more is stored as given, a
     * negative one leaves the previous value, and if both come out 0.0 both are cleared. Example:
     * min "10", max "" gives "10" and ""; min "0", max "abc" gives "" and "".
     */
    private fun initDefaultPrice(min: String?, max: String?) {
        val d1 = if ((!TextUtils.isEmpty(min))) {
            try {
                min!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
        if (d1 >= 0) {
            priceStart = min ?: ""
        }
        val d2 = if ((!TextUtils.isEmpty(max))) {
            try {
                max!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
        if (d2 >= 0) {
            priceEnd = max ?: ""
        }
        if (d1 == 0.0 && d2 == 0.0) {
            priceStart = ""
            priceEnd = ""
        }
    }

    /**
     * Sizes the title bar, close icon, left list and button row through SystemUtil.parseSize,
     * passing each size as a numeric string with -1 as the last argument; button heights and
     * margins use the application context instead of the view's.
     */
    private fun initWithUnit(view: View) {
        val relativeLayout = view.findViewById<View>(R.id.right_filter_title_rl) as RelativeLayout
        relativeLayout.layoutParams.height = SystemUtil.parseSize(getContext(), "45", -1)
        //标题
        val tvTitle = view.findViewById<View>(R.id.right_filter_title_tv) as TextView
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "16", -1).toFloat())


        //X

        val iconSizeP: Int = SystemUtil.parseSize(getContext(), "10", -1)
        closeIv.setPadding(iconSizeP, iconSizeP, iconSizeP, iconSizeP)


        val iconSize: Int = SystemUtil.parseSize(getContext(), "40", -1)
        closeIv.layoutParams.height = iconSize
        closeIv.layoutParams.width = iconSize

        //左边筛选
        leftRecycleView.layoutParams.width = SystemUtil.parseSize(getContext(), "100", -1)
        val linearLayout = view.findViewById<View>(R.id.ll_btn_content) as LinearLayout
        linearLayout.setPadding(
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "12", -1),
            SystemUtil.parseSize(getContext(), "14", -1)
        )
        resetTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "14", -1).toFloat())
        val resetLlp: LayoutParams = resetTv.layoutParams as LayoutParams
        resetLlp.height = SystemUtil.parseSize(AppUtil.getApplication(), "36", -1)
        resetLlp.marginEnd = SystemUtil.parseSize(AppUtil.getApplication(), "4", -1)
        sureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "14", -1).toFloat())
        val sureLlp: LayoutParams = sureTv.layoutParams as LayoutParams
        sureLlp.height = SystemUtil.parseSize(AppUtil.getApplication(), "36", -1)
        sureLlp.marginStart = SystemUtil.parseSize(AppUtil.getApplication(), "4", -1)


    }

    /**
     * A tree-choice group swaps the right list for the city view and reports its exposure; any
     * other group, or a position past the end, shows the right list. The right list then puts the
     * group at the top and the left list highlights the same position.
     */
    private fun leftSelectRightMove(postion: Int, smooth: Boolean) {
        // Removed while scrolling programmatically so the jump does not feed back into the left
        // selection; it is re-added 200 ms later.
        rightRecycleView.removeOnScrollListener(onScrollListener)
        if (postion < rightFilterList.size) {
            if ("tree-choice" == rightFilterList[postion].type) {
                cityView.visibility = View.VISIBLE
                rightRecycleView.visibility = View.GONE
                val bean: ImageFilterBean = rightFilterList[postion]

                onGroupExpose(postion, bean)

                if (isInitCityData) {
                    cityView.setData(bean, postion)
                    isInitCityData = false
                } else {
                    cityView.setTabSelectFirst()
                }
            } else {
                cityView.visibility = View.GONE
                rightRecycleView.visibility = View.VISIBLE
            }
        } else {
            cityView.visibility = View.GONE
            rightRecycleView.visibility = View.VISIBLE
        }
        nowPosition = postion
        listLinearLayoutManager.scrollToPositionWithOffset(postion, 0)
        // setData passes true, so the first showing jumps directly; left-title clicks pass false
        // and animate.
        if (smooth) {
            leftRecycleView.scrollToPosition(postion)
        } else {
            leftRecycleView.smoothScrollToPosition(postion)
        }
        leftTitleAdapter.setSelectedIndex(postion)
        // Removing before adding keeps a single registration even if this runs again within the
        // 200 ms.
        Handler_.b().postDelayed( {
            rightRecycleView.removeOnScrollListener(onScrollListener)
            rightRecycleView.addOnScrollListener(onScrollListener)
        }, 200)
    }

    /**
     * Clears selections on the beans themselves and reports each cleared item: a quantity-choice
     * or price-choice group is reported whole when it had a value, while other groups report their
     * selected leaf children or, under a child with its own children, the selected grandchildren.
     * Every group ends deselected, and the callback gets clearFilter true.
     */
    private fun reset() {
        val clearFilterList: ArrayList<ImageFilterBean> = ArrayList()
        for (temorLevelTwoSelectBean in rightFilterList) {
            if ("quantity-choice" == temorLevelTwoSelectBean.type) {
                if (!TextUtils.isEmpty(temorLevelTwoSelectBean.quantityBegin)) {
                    clearFilterList.add(temorLevelTwoSelectBean)
                    temorLevelTwoSelectBean.quantityBegin = ""
                }
            } else if ("price-choice" == temorLevelTwoSelectBean.type) {
                if (!TextUtils.isEmpty(temorLevelTwoSelectBean.min) || !TextUtils.isEmpty(temorLevelTwoSelectBean.max)) {
                    clearFilterList.add(temorLevelTwoSelectBean)
                    temorLevelTwoSelectBean.min = ""
                    temorLevelTwoSelectBean.max = ""
                    if (!temorLevelTwoSelectBean.children.isNullOrEmpty()) {
                        for (childrenBean in temorLevelTwoSelectBean.children!!) {
                            if (childrenBean.isSelected) {
                                childrenBean.isSelected = false
                            }
                        }
                    }
                }
            } else {
                val children = temorLevelTwoSelectBean.children
                if (children != null) {
                    for (bean in children) {
                        if (bean.children.isNullOrEmpty()) {
                            if (bean.isSelected) {
                                clearFilterList.add(bean)
                                bean.isSelected = false
                            }
                        } else {
                            bean.isSelected = false
                            for (childrenBean in bean.children!!) {
                                if (childrenBean.isSelected) {
                                    clearFilterList.add(childrenBean)
                                    childrenBean.isSelected = false
                                }
                            }
                        }
                    }
                }
            }
            temorLevelTwoSelectBean.isSelected = false
        }
        onSubmitCallBack(true, false, clearFilterList)
    }

    /**
     * Collects city selections, then items turned off, then items turned on, then applies the
     * pending group, quantity and price state to the beans and calls onSubmitCallBack with
     * clearFilter false.
     */
    private fun submit() {
        val cityMode: Collection<ImageFilterBean> = cityView.submit()
        val filterList: ArrayList<ImageFilterBean> = ArrayList()
        if (!cityMode.isEmpty()) {
            filterList.addAll(cityMode)
        }
        for ((key, value) in unSelectClickMap) {
            // A turned-off item is reported only when its bean is still selected, and is then
            // deselected.
            if (value.isSelected) {
                filterList.add(value)
                value.isSelected = false
            }
        }
        for ((key, value) in selectClickMap) {
            if ("price-choice" == value.type) {
                filterList.add(value)
            } else {
                // Items already selected are skipped, so re-choosing an option that was already
                // active reports nothing.
                if (!value.isSelected) {
                    filterList.add(value)
                    value.isSelected = true
                }
            }
        }

        var hasSelected = false
        // Relies on leftRedPointStateList having one entry per group, as setData builds it;
        // hasSelected is true if any group is marked.
        for (i in rightFilterList.indices) {
            val leftTemp = rightFilterList[i]
            leftTemp.isSelected = leftRedPointStateList[i]
            if (leftTemp.isSelected) {
                hasSelected = true
            }
        }

        if (quantityBeginBean != null) {
            // The quantity group is marked selected exactly when a start quantity has been
            // entered.
            quantityBeginBean?.isSelected = !TextUtils.isEmpty(quantityBegin)
            quantityBeginBean?.quantityBegin = quantityBegin
        }

        if (priceBean != null) {
            // An empty or non-numeric bound counts as 0.0 here, only for the comparison.
            val start = if (!TextUtils.isEmpty(priceStart)) priceStart.toDoubleOrNull() ?: 0.0 else 0.0
            val end = if (!TextUtils.isEmpty(priceEnd)) priceEnd.toDoubleOrNull() ?: 0.0 else 0.0
            // Reversed bounds are swapped only when both are present: start "50", end "10" becomes
            // min "10", max "50". A single bound is kept as is.
            if (!TextUtils.isEmpty(priceStart) && !TextUtils.isEmpty(priceEnd) && start > end) {
                val temp = priceEnd
                priceEnd = priceStart
                priceStart = temp
            }
            priceBean?.min = priceStart
            priceBean?.max = priceEnd
            if (!priceBean?.children.isNullOrEmpty()) {
                val childrenS: Collection<ImageFilterBean> = priceBean?.children!!
                // Children beyond the length of priceStateItems keep their current selection.
                for ((index, childrenBean) in childrenS.withIndex()) {
                    if (index < priceStateItems.size) {
                        childrenBean.isSelected = priceStateItems[index]
                    }
                }
            }
        }
        onSubmitCallBack(false, hasSelected, filterList)

    }

    /**
     * level is the group position; out-of-range levels are ignored.
     */
    override fun citySelectChange(isSelected: Boolean, level: Int) {
        if (level < leftRedPointStateList.size) {
            leftRedPointStateList[level] = isSelected
        }
    }



    /**
     * Lets the exposure tracker re-check the right list's current layout.
     */
    fun handleCurrentVisibleItems() {
        recyclerViewItemExposeInDialog?.observeLayout()
    }

    /**
     * The group's red point takes isSelected, and the child moves to selectClickMap when isAdd is
     * true or to unSelectClickMap otherwise. A non-null parentTemp always moves to
     * unSelectClickMap, so a parent that was selected is reported as turned off on submit.
     */
    override fun onChildClick(level: Int, isSelected: Boolean, child: ImageFilterBean, isAdd: Boolean, parentGroupPosition: Int, parentTemp: ImageFilterBean?) {

        leftRedPointStateList[level] = isSelected
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedIndex(level)
        if (parentTemp != null) {
            // Keys are id followed by name, the same form onPriceChange uses.
            val key: String = parentTemp.id + parentTemp.name
            if (selectClickMap.containsKey(key)) {
                selectClickMap.remove(key)
            }
            unSelectClickMap[key] = parentTemp
        }
        val leftKey: String = child.id + child.name
        if (isAdd) {
            if (unSelectClickMap.containsKey(leftKey)) {
                unSelectClickMap.remove(leftKey)
            }
            selectClickMap[leftKey] = child
        } else {
            if (selectClickMap.containsKey(leftKey)) {
                selectClickMap.remove(leftKey)
            }
            unSelectClickMap[leftKey] = child
        }

    }

    /**
     * Close only dismisses; confirm and reset apply their changes before dismissing. A click on
     * the left list view reads its tag as the group position.
     */
    override fun onClick(v: View?) {
        if (null != v) {
            if (v.id == R.id.all_filter_close_iv) { //关闭
                dismiss()
            } else if (v.id == R.id.filter_sure_tv) {
                submit()
                dismiss()
            } else if (v.id == R.id.filter_reset_tv) {
                reset()
                dismiss()
            } else if (v.id == R.id.all_filter_left) {
                val tag = v.tag as Int
                leftSelectRightMove(tag, false)
            }
        }
    }

    /**
     * Reports a group's exposure each time the tracker says its item is visible, ignoring
     * positions past the end of the list.
     */
    override fun onItemViewVisible(parent: RecyclerView?, isVisibleToUser: Boolean, position: Int) {
        if (isVisibleToUser) {
            if (position < rightFilterList.size) {
                onGroupExpose(position, rightFilterList[position])
            }
        }
    }

    /**
     * Stores the bounds for submit, mirrors them to the right adapter and puts the price group in
     * selectClickMap, so submit reports it whenever the price was touched.
     */
    override fun onPriceChange(level: Int, isSelected: Boolean, priceStart: String, priceEnd: String) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        rightAdapter.setPriceRange(priceStart, priceEnd)
        leftRedPointStateList[level] = isSelected
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedIndex(level)
        val leftTemp = rightFilterList[level]
        val leftKey: String = leftTemp.id + leftTemp.name
        selectClickMap[leftKey] = leftTemp
    }

    /**
     * Stores the start quantity for submit; the red point is on whenever the text is non-empty,
     * even "0".
     */
    override fun onQuantityBeginChange(quantityBegin: String, level: Int, child: ImageFilterBean) {
        this.quantityBegin = quantityBegin
        this.quantityBeginBean = child
        rightAdapter.setQuantityBegin(quantityBegin)
        leftRedPointStateList[level] = quantityBegin.isNotEmpty()
        leftTitleAdapter.setRedPointStates(leftRedPointStateList)
        leftTitleAdapter.setSelectedIndex(level)
    }

    /**
     * Rebuilds all local state from list, taking the beans' current selections as the starting
     * point, then shows group 0.
     */
    fun setData(list: ArrayList<ImageFilterBean>) {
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
        this.rightFilterList = list
        for (leftTemp in list) {
            leftRedPointStateList.add(leftTemp.isSelected)
            val childStates = arrayListOf<Boolean>()
            if ("quantity-choice" == leftTemp.type) {
                quantityBeginBean = leftTemp
                childStates.add(leftTemp.isSelected)
                // Example: a quantityBegin of "0", "-3" or "abc" gives qty 0 or less, so
                // quantityBegin stays empty even though the group is selected.
                if (leftTemp.isSelected) {
                    val qty: Int =
                        try {
                            leftTemp.quantityBegin?.toInt() ?: 0
                        } catch (e: Exception) {
                            0
                        }
                    quantityBegin = if (qty > 0) leftTemp.quantityBegin.toString() else ""
                } else {
                    quantityBegin = ""
                }
            } else if ("price-choice" == leftTemp.type) {
                priceBean = leftTemp
                // The group's own bounds are applied first; each selected child then overrides
                // them, so with several selected children the last one's bounds win, and a child
                // whose bounds are both zero or blank clears them.
                initDefaultPrice(leftTemp.min, leftTemp.max)
                val children = leftTemp.children
                if (children != null) {
                    for (priceChildrenTemp in children) {
                        childStates.add(priceChildrenTemp.isSelected)
                        if (priceChildrenTemp.isSelected) {
                            initDefaultPrice(priceChildrenTemp.min, priceChildrenTemp.max)
                        }
                    }
                }
                priceStateItems = childStates
            } else {
                val children = leftTemp.children
                if (children != null) {
                    for (leftChildrenTemp in children) {
                        childStates.add(leftChildrenTemp.isSelected)
                    }
                }
            }
            rightChildStateList.add(childStates)
        }
        leftTitleAdapter.setData(list, leftRedPointStateList)
        rightAdapter.setData(list, rightChildStateList, quantityBegin, priceStart, priceEnd)
        // Shows the first group with an immediate jump rather than an animation.
        leftSelectRightMove(0, true)
    }

    /**
     * The handler dismiss sends message 2 to.
     */
    fun setHandler(handler: Handler) {
        this.mHandler = handler
    }

}
