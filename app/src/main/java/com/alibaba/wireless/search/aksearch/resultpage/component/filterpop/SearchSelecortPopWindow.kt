/*
 * A filter selector panel shows a left list of filter groups and a right list of their values, and
 * scrolling either list moves the other. setData clones the incoming Filter, and both adapters
 * share the clone's list as listData, so user edits land in cloneFilter. The original list stays
 * in originListData for exposure tracking. A trailing "city" group is shown in cityView in place
 * of the right list. Reset and confirm each dismiss the panel through the Handler given to
 * setHandler, post a FILTER_CHANGE event carrying cloneFilter, refresh the current scene's search
 * and report the click.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager
import com.alibaba.wireless.home.findfactory.view.filterv2.view.CenterLayoutManager
import com.alibaba.wireless.search.refactor.event.FilterEvent
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmManager

import de.greenrobot.event.EventBus

/**
 * Built entirely in the constructor: the layout is inflated, views are bound, listeners are wired,
 * then both adapters are created by initContent. This lets setData and setSelectTab be called on
 * any instance.
 */
class SearchSelecortPopWindow constructor(
    mContext1: Context
) : RelativeLayout(mContext1), OnItemExposeListener {
    /**
     * Assigned in initContent and used by leftSelectRightMove, so it exists before any public
     * method can run.
     */
    private lateinit var onScrollListener: RecyclerView.OnScrollListener
    private lateinit var leftAdapter: SearchFilterSelectorLeftAdapter
    private lateinit var rightAdapter: SearchFilterSelectorRightAdapter

    /**
     * Null until setData runs; the adapters edit this copy, not the caller's Filter.
     */
    private var cloneFilter: Filter? = null
    /**
     * Index of the chosen group; it is kept across setData calls and falls back to its previous
     * value when setSelectTab finds no match.
     */
    private var tabSelectPosition: Int = 0
    /**
     * Last first-visible right position, so the scroll listener updates the left list only when
     * the top group changes.
     */
    private var nowPosition: Int = 0
    var mContext: Context = mContext1
    private var listLinearLayoutManager: LinearLayoutManager =
        LinearLayoutManager(mContext1)
    /**
     * The same list instance is handed to both adapters, so a change made through one is seen by
     * the other.
     */
    private var listData: ArrayList<PropertyValue>  = arrayListOf()
    private var mHandler: Handler? = null
    private var cityPropertyGroup: PropertyGroup = PropertyGroup()
    /**
     * Kept between calls: an empty argument to setSelectTab reuses the last non-empty code.
     */
    private var selectCode : String = ""
    /**
     * Read with listData positions in exposure tracking, so it is expected to line up index by
     * index with the cloned list.
     */
    private var originListData:ArrayList<PropertyValue> = arrayListOf();
    private var popWindowContainer : LinearLayout
    private var leftRecycleView : RecyclerView
    private var rightRecycleView : RecyclerView
    private var mRecyclerViewItemExposeManager : RecyclerViewItemExposeManager
    private var cityView: SearchCityView;
    private var resetBtn : TextView
    private var confirmBtn : TextView
    private var closeLl : LinearLayout

    init {
        LayoutInflater.from(mContext).inflate(R.layout.ak_layout_pop_filter_selector,this)
        popWindowContainer = findViewById(R.id.pop_window_container)
        leftRecycleView = findViewById(R.id.pop_window_search_filter_left);
        rightRecycleView = findViewById(R.id.pop_window_search_filter_right);
        // Reports visibility of right-list items back to onItemViewVisible.
        mRecyclerViewItemExposeManager = RecyclerViewItemExposeManager(rightRecycleView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        cityView = findViewById(R.id.pop_window_search_filter_city);
        resetBtn = findViewById(R.id.pop_window_search_filter_reset);
        confirmBtn = findViewById(R.id.pop_window_search_filter_confirm);
        closeLl = findViewById(R.id.pop_window_close_ll);
        initLinstener()
        isFocusable = true
        // ColorDrawable takes ARGB, and 0x000000 has zero alpha, so the background is transparent.
        val dw = ColorDrawable(0x000000)
        setBackgroundDrawable(dw)
        initContent()
    }

    private fun initLinstener() {
        closeLl.setOnClickListener {
            dismiss()
        }
        resetBtn.setOnClickListener {
            // Order matters: selections are cleared and the panel dismissed before the event
            // carries the cleared cloneFilter, and the scene's search refresh and reset report
            // come after that.
            rightAdapter.resetItem()
            cityView?.reset()
            dismiss()
            EventBus.getDefault().post(FilterEvent(getActivity(), "FILTER_CHANGE", cloneFilter))
            val searchResultScene: SearchResultScene? =
                StaticSceneManager.getSearchResultSceneManager(getActivity()).currentScene
            searchResultScene?.let {
                FilterManager.getInstance().updateSearch(it.tabCode)
                it.filterManager.filterResetClick(it, FilterType.RIGHT_FILTER)
            }
        }
        confirmBtn.setOnClickListener {

            //价格回显兼容逻辑
            for (propertyValue in listData) {

                // Only the first entry keyed "price" is handled, and it is cast to PropertyGroup,
                // so that entry must be a group.
                if (propertyValue.key == "price") {
                    val group = propertyValue as PropertyGroup
                    val groupList = group.propertyValues
                    if (groupList.size > 1) {
                        val firstValue = groupList[0]
                        val secondValue = groupList[1]
                        // A null or unparsable title leaves its bound at 0.0.
                        var firstValueInt = 0.0;
                        var secondValueInt = 0.0;
                        val firstTitle = firstValue.title
                        val secondTitle = secondValue.title
                        if (firstTitle != null) {
                            try {
                                firstValueInt = firstTitle.toDouble()
                            } catch (_: Exception) {
                            }
                        }
                        if (secondTitle != null) {
                            try {
                                secondValueInt = secondTitle.toDouble()
                            } catch (_: Exception) {
                            }
                        }
                        // Example: selected titles "50" and "10" parse to 50.0 and 10.0; since 50
                        // > 10, the titles become "10" and "50" and the parsed values swap too.
                        // Selected flags stay on their slots.
                        if (firstValue.selected && !TextUtils.isEmpty(firstTitle)) {
                            // The second check requires a non-empty secondTitle, so an empty upper
                            // bound is never swapped into the lower bound.
                            if (secondValue.selected && !TextUtils.isEmpty(secondTitle) && (firstValueInt > secondValueInt)) {
                                if (secondTitle != null) {
                                    groupList[0].title = secondTitle
                                }
                                if (firstTitle != null) {
                                    groupList[1].title = firstTitle
                                }
                                val tmpSliderLeft = firstValueInt
                                firstValueInt = secondValueInt
                                secondValueInt = tmpSliderLeft
                            }
                        }
                        //点击完成时若两个价格都为0，取消选中
                        if (firstValueInt == 0.0 && secondValueInt == 0.0) {
                            groupList[0].selected = false;
                            groupList[1].selected = false;
                        }
                    }
                    // Stops at the first price entry whether or not it had two values.
                    break
                }
            }
            // Same order as reset: dismiss, post the event with cloneFilter, then update the
            // search and report the submit.
            dismiss()
            EventBus.getDefault().post(FilterEvent(getActivity(), "FILTER_CHANGE", cloneFilter))
            val searchResultScene: SearchResultScene? =
                StaticSceneManager.getSearchResultSceneManager(getActivity()).currentScene
            searchResultScene?.let {
                FilterManager.getInstance().updateSearch(it.tabCode)
                it.filterManager.filterSubmitClick(it, FilterType.RIGHT_FILTER)
            }
        }
    }


    private fun dismiss() {
        // Without a prior setHandler call this does nothing, so the panel cannot close itself.
        mHandler?.sendEmptyMessage(2)
    }

    fun setHandler(handler: Handler) {
        this.mHandler = handler
    }


    private fun initContent() {
        // The left adapter's click view carries its adapter position in its tag as an Int.
        leftAdapter = SearchFilterSelectorLeftAdapter(
            listData,
            R.color.color_fbfbfb,
            R.color.color_f4f4f4,
            {
                val position2 = it.tag as Int
                leftSelectRightMove(position2)
            }
        )

        val layoutManager = CenterLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        leftRecycleView.init(leftAdapter, layoutManager)
        //right
        val itemAnimator: DefaultItemAnimator =
            rightRecycleView.itemAnimator as DefaultItemAnimator
        // Change animations are off, so in-place updates of right items redraw without a
        // cross-fade.
        itemAnimator.supportsChangeAnimations = false



        // Selecting within a right group also moves the left selection to that group and records
        // it as the chosen tab.
        rightAdapter = SearchFilterSelectorRightAdapter(
            listData,
            { position: Int, propertyValue: PropertyValue ->
                tabSelectPosition = position
                leftRecycleView.smoothScrollToPosition(tabSelectPosition)
                leftAdapter.setSelectItem(tabSelectPosition)
                rightAdapter.updateSelectItem(tabSelectPosition, propertyValue)
            }
        )

        listLinearLayoutManager.orientation = RecyclerView.VERTICAL
        rightRecycleView.init(rightAdapter, listLinearLayoutManager)
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position1 =
                    listLinearLayoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is laid out, and that case is ignored.
                if (position1 != -1) {
                    if (nowPosition != position1) {
                        nowPosition = position1

                        leftRecycleView.smoothScrollToPosition(nowPosition)
                        leftAdapter.setSelectItem(nowPosition)
                    }
                }
            }
        }
        rightRecycleView.addOnScrollListener(onScrollListener)

    }

    /**
     * The code is stored before the empty-list check, so it still applies to a later call made
     * once data is present.
     */
    fun setSelectTab(data: String){
        if (!TextUtils.isEmpty(data)){
            selectCode = data
        }
        if (listData.size < 1){
            return
        }
        // Matches the group's value, not its title. With no match, tabSelectPosition keeps its old
        // index.
        for (index in 0..listData.size - 1){
            if (selectCode == listData[index].value){
                tabSelectPosition = index
                break
            }
        }
        leftSelectRightMove(tabSelectPosition)
    }


    fun leftSelectRightMove(position: Int){
        //跳转期间移除右侧滚动监听，200ms后再恢复
        rightRecycleView.removeOnScrollListener(onScrollListener)
        // Scroll sync is paused here and re-attached 200 ms later, so the
        // scrollToPositionWithOffset below does not fire onScrolled and reselect a different left
        // item. The last entry in listData is treated as the city group when its key is "city":
        // the right list is hidden and cityView shows its values.
        if(position == listData.size - 1 && "city" == listData[position].key){
            cityView.visibility = View.VISIBLE
            rightRecycleView.visibility = View.GONE
            val propertyGroup = listData[position] as PropertyGroup
            // Passes the uncloned group to exposure tracking, because the city view is not watched
            // by the right list's expose manager.
            val originPropertyGroup = originListData[position]
            exposeGroup(originPropertyGroup);
            val tmpCityGroupSunArray = propertyGroup.propertyValues;

            // A city group whose values are not an ArrayList leaves cityView showing its previous
            // data.
            if (tmpCityGroupSunArray is ArrayList<PropertyValue>) {
                cityView.setData(tmpCityGroupSunArray);
                cityView.setSelectCity("")
            }
        }else{
            cityView.visibility = View.GONE
            rightRecycleView.visibility = View.VISIBLE
        }

        //设置当前位置
        nowPosition = position
        // Offset 0 puts the group's header at the very top of the right list, which the scroll
        // listener would read as the first visible item.
        listLinearLayoutManager.scrollToPositionWithOffset(position,0)
        leftRecycleView.smoothScrollToPosition(position)
        leftAdapter.setSelectItem(position)

        // Removing before adding keeps a single registration when several calls land within the
        // 200 ms window.
        Handler_.getInstance().postDelayed({
            rightRecycleView.removeOnScrollListener(onScrollListener)
            rightRecycleView.addOnScrollListener(onScrollListener)
        }, 200)

    }

    fun setData(filter: Filter){

        // originListData is only replaced when the list is an ArrayList; otherwise the previous
        // original list is kept.
        if(filter.propertyValues is ArrayList<PropertyValue>){
            originListData = filter.propertyValues as ArrayList<PropertyValue>
        }

        // The panel works on the clone, so the caller's Filter is untouched until the event hands
        // cloneFilter back.
        cloneFilter = filter.clone()
       var containCity = false
        val propertyValueList = cloneFilter!!.propertyValues
        for (propertyValue in propertyValueList) {
            if ("city" == propertyValue.key) {
                containCity = true
            }
        }
        val tmpPriorityGroupArray= propertyValueList;
        // If the cloned list is not an ArrayList, the adapters keep their old data.
        if (tmpPriorityGroupArray is ArrayList<PropertyValue>) {
            listData = tmpPriorityGroupArray;

            // tabSelectPosition may outlive a shorter new list. In that case the left list is not
            // scrolled.
            leftAdapter.resetData(listData)
            rightAdapter.resetData(listData)
            if(tabSelectPosition < listData.size) {
                // The group at tabSelectPosition is cast to PropertyGroup, so every entry that can
                // be the selected tab must be a group.
                val mainGroup: PropertyGroup = listData[tabSelectPosition] as PropertyGroup
                val mainGroupSunArray: List<*> = mainGroup.propertyValues

                // The instant jump lands near the target, and the smooth scroll then settles it.
                leftRecycleView.scrollToPosition(tabSelectPosition)
                leftRecycleView.smoothScrollToPosition(tabSelectPosition)
            }
            // Example: 9 groups without a city group hide the left list, while 9 groups that
            // include "city", or any 10 or more groups, show it.
            if(!containCity && propertyValueList.size < 10){
                leftRecycleView.visibility = GONE
            } else {
                leftRecycleView.visibility = VISIBLE
            }
        }
    }

    /**
     * A PageContext is unwrapped to its base context and written back into mContext, so later
     * calls skip the unwrap. The method falls back to ApmManager's top activity and can return
     * null.
     */
    private fun getActivity(): Activity? {
        if (mContext is PageContext) {
            mContext = (mContext as PageContext).baseContext
        }

        if (mContext is Activity) {
            return mContext as Activity
        }

        return if (ApmManager.getTopActivity() != null) {
            ApmManager.getTopActivity()
        } else null

    }

    /**
     * The position counts right-list items and is used directly as an index into originListData.
     */
    override fun onItemViewVisible(
        recyclerView: RecyclerView,
        visible: Boolean,
        position: Int
    ) {
        if (visible) {
            exposeGroup(originListData[position]);
        }
    }

    /**
     * Records a FILTER_SHOW exposure for one group with the current scene's filter manager.
     * Nothing happens when no scene is current.
     */
    private fun exposeGroup(propertyValue: PropertyValue) {

        //FILTER_SHOW埋点
        var searchResultScene: SearchResultScene? =
            StaticSceneManager.getSearchResultSceneManager(getActivity()).currentScene
        if (searchResultScene != null &&
            searchResultScene!!.filterManager != null
        ) {
            searchResultScene!!.filterManager.valueExpose(
                searchResultScene,
                FilterType.RIGHT_FILTER,
                propertyValue
            );
        }
    }

}
