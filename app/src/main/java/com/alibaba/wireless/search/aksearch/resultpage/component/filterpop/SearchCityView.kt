/*
 * Shows a two-pane picker: the left list holds groups and the right list holds the values of the
 * group currently chosen on the left. `setData` supplies the groups and fills the right pane from
 * the group at `leftSelectPosition`. `setSelectCity` moves the left choice by matching a value. A
 * tap on the left swaps the right pane's list, and a tap on the right marks one value through
 * `rightAdapter`. Every left entry is cast to `PropertyGroup` when it is read. The constructor
 * builds both adapters through `initView` before any other call, so the lateinit fields are ready
 * for `setData`.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.search.widget.extensions.init

class SearchCityView : LinearLayout {
    private lateinit var llCity: LinearLayout
    private lateinit var leftRecyclerView: RecyclerView
    private lateinit var rightRecyclerView: RecyclerView
    private lateinit var leftAdapter: SearchFilterSelectorLeftAdapter
    private lateinit var rightAdapter: SearchProvinceAdapter
    /**
     * Group list for the left pane; `getCityPropertyData` returns this same instance, so selection
     * flags changed here are visible to the caller.
     */
    private var leftData = ArrayList<PropertyValue>()
    private var rightData = ArrayList<PropertyValue>()
    /**
     * Index of the group shown on the right; `setData` does not reset it, so a new list keeps the
     * old index when it is still in range.
     */
    private var leftSelectPosition = 0
    private var rightSelectPosition = 0
    /**
     * Only used by the left tap handler to ignore a tap on the group that is already chosen.
     */
    private var lastLeftSelectPosition = -1
    private var lastRightSelectPosition = -1
    /**
     * Resource ids read from the `SearchCityView` styleable; the left choose/normal pair goes to
     * the left adapter for selected and unselected rows.
     */
    private var leftRvBackground = -1
    private var rightRvBackground = -1
    private var leftRvChooseBackground = -1
    private var leftRvNomalBackground = -1

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (null != attrs) {
            // Each attribute falls back to its own default colour; the typed array is recycled
            // once all four are read.
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchCityView)
            leftRvBackground = typeArray.getResourceId(R.styleable.SearchCityView_scv_left_background, R.color.color_f4f4f4)
            rightRvBackground = typeArray.getResourceId(R.styleable.SearchCityView_scv_right_background, R.color.color_ffffff)
            leftRvChooseBackground = typeArray.getResourceId(R.styleable.SearchCityView_scv_left_choose_background, R.color.color_fdfdfd)
            leftRvNomalBackground = typeArray.getResourceId(R.styleable.SearchCityView_scv_left_nomal_background, R.color.color_f9f9f9)
            typeArray.recycle()
        }
        // Must run after the attributes are read, because `initView` applies the background ids
        // and hands the row colours to the left adapter.
        initView()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun initView() {
        // Inflating with this view as root attaches the layout, so the lookups below find children
        // inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.ak_layout_pop_city, this)
        llCity = view.findViewById(R.id.pop_window_search_filter_ll_city)
        leftRecyclerView = view.findViewById(R.id.pop_window_search_filter_rv_province)
        rightRecyclerView = view.findViewById(R.id.pop_window_search_filter_rv_city)
        leftRecyclerView.setBackgroundResource(leftRvBackground)
        rightRecyclerView.setBackgroundResource(rightRvBackground)
        initContent()
    }

    private fun initContent() {
        leftAdapter = SearchFilterSelectorLeftAdapter(leftData, leftRvChooseBackground, leftRvNomalBackground, View.OnClickListener {
            lastLeftSelectPosition = leftSelectPosition
            // The row's tag holds its adapter position, set in `bindViewHolder`.
            leftSelectPosition = it.tag as Int
            // Tapping the chosen row changes nothing; for example, tapping row 2 while row 2 is
            // chosen skips the scroll and the right-pane reload.
            if (lastLeftSelectPosition != leftSelectPosition) {
                leftRecyclerView.smoothScrollToPosition(leftSelectPosition)
                leftAdapter.setSelectItem(leftSelectPosition)
                val leftCityItem = leftData[leftSelectPosition]
                val groupName = (leftCityItem as PropertyGroup).headerName
                val groupLinkUrl = (leftCityItem as PropertyGroup).headerLinkUrl
                val rightCityItemList = (leftCityItem as PropertyGroup).propertyValues
                // The right pane is replaced only when the group's values are an `ArrayList`; it
                // then scrolls back to the first value of the new group.
                if (rightCityItemList is ArrayList<PropertyValue>) {
                    rightData = rightCityItemList
                    rightAdapter.resetData(groupName, groupLinkUrl, rightData)
                    rightRecyclerView.scrollToPosition(0)
                }
            }
        })
        val leftLayoutManager = CenterLayoutManager(context)
        leftLayoutManager.orientation = LinearLayoutManager.VERTICAL
        leftRecyclerView.init(leftAdapter, leftLayoutManager)
        rightAdapter = SearchProvinceAdapter(rightData, View.OnClickListener {
            // The right adapter marks the tapped value; nothing here checks it against the
            // previous choice.
            rightSelectPosition = it.tag as Int
            rightRecyclerView.smoothScrollToPosition(rightSelectPosition)
            rightAdapter.setSelectItem(rightSelectPosition)
        })
        val rightLayoutManager = CenterLayoutManager(context)
        rightLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rightRecyclerView.init(rightAdapter, rightLayoutManager)
    }

    //设置选中的地市
    fun setSelectCity(cityValue: String) {
        // With no groups there is nothing to select.
        if (leftData.size < 1) {
            return
        }
        // Falls back to group 0 when the value is empty or unmatched; the loop never stops early,
        // so if groups 1 and 4 both match, group 4 is chosen.
        leftSelectPosition = 0
        if (!TextUtils.isEmpty(cityValue)) {
            for (i in 0 until leftData.size) {
                if (cityValue == leftData.get(i).value) {
                    leftSelectPosition = i
                }
            }
        }
        val leftCityItem = leftData[leftSelectPosition]
        val groupName = (leftCityItem as PropertyGroup).headerName
        val groupLinkUrl = (leftCityItem as PropertyGroup).headerLinkUrl
        val rightCityItemList = (leftCityItem as PropertyGroup).propertyValues
        // Unlike a tap, this path leaves the right list's scroll position unchanged.
        if (rightCityItemList is ArrayList<PropertyValue>) {
            rightData = rightCityItemList
            leftRecyclerView.smoothScrollToPosition(leftSelectPosition)
            leftAdapter.setSelectItem(leftSelectPosition)
            rightAdapter.resetData(groupName, groupLinkUrl, rightData)
        }
    }

    fun setData(propertyGroups: ArrayList<PropertyValue>) {
        this.leftData = propertyGroups
        // The left adapter and right pane are refreshed only when the kept index fits the new list
        // and its group holds an `ArrayList`; with index 3 and a two-item list, only the field is
        // replaced.
        if (leftSelectPosition < propertyGroups.size) {
            val leftCityItem = this.leftData[leftSelectPosition]
            val groupName = (leftCityItem as PropertyGroup).headerName
            val groupLinkUrl = (leftCityItem as PropertyGroup).headerLinkUrl
            val rightCityItemList = (leftCityItem as PropertyGroup).propertyValues
            if (rightCityItemList is ArrayList<PropertyValue>) {
                leftAdapter.resetData(this.leftData)
                rightData = rightCityItemList
                rightAdapter.resetData(groupName, groupLinkUrl, rightData)
                rightAdapter.resetData(rightData)
                leftRecyclerView.scrollToPosition(leftSelectPosition)
                leftRecyclerView.smoothScrollToPosition(leftSelectPosition)
            }

        }
    }

    fun reset() {
        if (leftData.size == 0) {
            return
        }
        // Clears every selected value in every group; groups whose values are null or empty are
        // skipped, and the adapters are notified afterwards.
        for (item in leftData) {
            val rightDataTemp = (item as PropertyGroup).propertyValues ?: continue
            if (rightDataTemp.size == 0)
                continue
            for (i in rightDataTemp) {
                i.selected = false
            }
        }
        // Group flags are left as they are; both lists redraw because the left rows show a dot
        // from `hasSelectedValue`.
        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the live list, so later taps or `reset` also change what the caller holds.
     */
    fun getCityPropertyData(): ArrayList<PropertyValue> {
        return leftData
    }

}
