/*
 * Shows a full-width drop-down panel for one top-level filter: a two-column grid of child options,
 * or, for the "price-choice" type, a three-column grid plus a min/max price input. setData must
 * run before any button click, because it sets the lateinit filterBean. setData copies each
 * child's selected flag into stateArray and hands that list to the adapter together with the
 * children. The beans themselves change only when reset or confirm is pressed: the working state
 * is written back, the changed beans are collected, and onSubmit receives them with the filter
 * bean, its position and a reset flag before the panel dismisses.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.quickfilter.ui.GridDividerDecoration
import app.quickfilter.ui.QFilterAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.AppUtil
import ui.dimen.SystemUtil

/**
 * desc: sn 常规筛选弹框
 * 支持 区间选择价格输入
 */
class SNCommonPopupWindow(val context: Context?
                          , private var onSubmit: (ArrayList<QFilterBean>,QFilterBean,Int,Boolean)->Unit): PopupWindow(context),
    View.OnClickListener, PriceDoubleInput.OnPriceInputChangeListener {

    /**
     * Working copy of each child's selected flag, index-aligned with children; setData refills it
     * and inputChange clears it.
     */
    private val stateArray = ArrayList<Boolean>()
    private var children : ArrayList<QFilterBean>? = null
    private var isPriceType = false
    private lateinit var priceDoubleInput: PriceDoubleInput
    private lateinit var outSideBg : View
    private lateinit var btnRest : TextView
    private lateinit var btnSure : TextView
    private lateinit var commonAdapter : QFilterAdapter
    private lateinit var gridLayoutManager : GridLayoutManager
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var llFilterContent : LinearLayout
    private lateinit var llBtnContent : LinearLayout
    private lateinit var filterBean : QFilterBean
    private lateinit var itemDecoration : GridDividerDecoration
    /**
     * Position of this filter in the caller's list, passed back unchanged through onSubmit; it
     * stays -1 until setData runs.
     */
    private var position = -1
    init {

        val outSideView = LayoutInflater.from(context).inflate(R.layout.quick_pop_sn_filter_common, null)
        llFilterContent = outSideView.findViewById(R.id.ll_filter_content)
        mRecyclerView = outSideView.findViewById(R.id.pop_sn_filter_rv)
        priceDoubleInput = outSideView.findViewById(R.id.price_double_input)
        priceDoubleInput.setPriceInputChangeListener(this)
        outSideBg = outSideView.findViewById(R.id.pop_sn_filter_bg)
        btnRest = outSideView.findViewById(R.id.pop_sn_filter_reset_tv)
        btnSure = outSideView.findViewById(R.id.pop_sn_filter_sure_tv)
        llBtnContent = outSideView.findViewById(R.id.ll_quick_sn_pop_btn)
        outSideBg.setOnClickListener(this)
        btnRest.setOnClickListener(this)
        btnSure.setOnClickListener(this)
        // initWithUnit dereferences the lateinit views, so it has to run after the findViewById
        // calls above.
        initWithUnit()
        commonAdapter = QFilterAdapter(this)
        gridLayoutManager = GridLayoutManager(context, 2)
        // These divider sizes are only defaults; updateGridLayout resets the width and height on
        // every setData.
        itemDecoration = GridDividerDecoration.Builder()
                .clear()
                .setDividerSize( SystemUtil.parseSize(AppUtil.getApplication(),"10",-1)
                    ,SystemUtil.parseSize(AppUtil.getApplication(),"10",-1) )
                .getDecoration()
        mRecyclerView.addItemDecoration(itemDecoration)
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.adapter = commonAdapter

        val display = context!!.resources.displayMetrics
        width = DisplayMetrics.getwidthPixels(display)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = outSideView
        isFocusable = true
        // A ColorDrawable with color 0 is fully transparent.
        setBackgroundDrawable(ColorDrawable(0))

    }

    private fun initWithUnit(){
        //底部按钮栏高度
        val filterContentHeight = SystemUtil.parseSize(AppUtil.getApplication(),"60",-1)
        val commonSize12 = SystemUtil.parseSize(AppUtil.getApplication(),"12",-1)
        val commonSize10 = SystemUtil.parseSize(AppUtil.getApplication(),"10",-1)
        val commonSize36 = SystemUtil.parseSize(AppUtil.getApplication(),"36",-1)
        val commonSize4 = SystemUtil.parseSize(AppUtil.getApplication(),"4",-1)
        val commonSize14 = SystemUtil.parseSize(AppUtil.getApplication(),"14",-1).toFloat()

        llFilterContent.setPadding(0,0,0,filterContentHeight)

        mRecyclerView.setPadding(commonSize12,commonSize10,commonSize12,commonSize10)

        llBtnContent.layoutParams.height = filterContentHeight
        llBtnContent.setPadding(commonSize12,commonSize12,commonSize12,0)
        btnRest.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonSize14)
        btnRest.layoutParams.apply {
            // The casts expect both buttons to sit in a LinearLayout; under any other parent type
            // they throw ClassCastException.
            this as LinearLayout.LayoutParams
            height = commonSize36
            marginEnd = commonSize4
        }
        btnSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonSize14)
        btnSure.layoutParams.apply {
            this as LinearLayout.LayoutParams
            height = commonSize36
            marginStart = commonSize4
        }
    }

    /**
     * Reapplies the layout for the current isPriceType. Price filters get 3 columns, divider width
     * key "8", top padding key "8" and extra top spacing key "4". Other filters get 2 columns,
     * divider width key "10", top padding key "10" and no extra spacing. invalidateItemDecorations
     * makes items that are already laid out pick up the new divider sizes.
     */
    private fun updateGridLayout(){
        val cxt = AppUtil.getApplication()

        //底部按钮栏高度
        val filterContentHeight = SystemUtil.parseSize(cxt,"60",-1)
        val commonSize12 = SystemUtil.parseSize(cxt,"12",-1)
        val commonSize10 = SystemUtil.parseSize(cxt,"10",-1)
        val commonSize8 = SystemUtil.parseSize(cxt,"8",-1)
        val filterItemSpace = SystemUtil.parseSize(cxt,if(isPriceType) "4" else "0",-1)

        gridLayoutManager.spanCount = if(isPriceType) 3 else 2
        itemDecoration.setDividerWidth(SystemUtil.parseSize(cxt,if(isPriceType) "8" else "10",-1))
        itemDecoration.setDividerHeight(SystemUtil.parseSize(cxt,"10",-1))
        llFilterContent.setPadding(0,filterItemSpace,0,filterContentHeight)
        mRecyclerView.setPadding(commonSize12,if(isPriceType) commonSize8 else commonSize10,commonSize12,commonSize10)

        mRecyclerView.invalidateItemDecorations()


    }

    /**
     * Each change in the price input clears every grid selection in stateArray and redraws the
     * grid, leaving the typed range as the only price choice in the working state.
     */
    override fun inputChange() {
        if(stateArray.isNotEmpty()){
            for (i in stateArray.indices){
                stateArray[i] = false
            }
        }
        commonAdapter.notifyDataSetChanged()

    }


    override fun onClick(v: View?) {
        v ?: return
        // A click on a view whose tag is an Int is treated as a click on the grid item at that
        // index, and it never reaches the button handling below.
        if(v.tag is Int){
            val index = v.tag as Int
            //更新当前
            if (filterBean.type == "price-choice"){
                val childArray = children?:return
                if(childArray.isEmpty() || index >= stateArray.size)
                    return
                // For price filters, when the item at that index is marked selected in stateArray,
                // its min and max are copied into the price input; no bean is modified here.
                val selected = stateArray[index]
                if(selected){
                    childArray[index].apply {
                        priceDoubleInput.updateData(min,max)
                    }
                }

            }
            return
        }

        if(v.id == R.id.pop_sn_filter_bg){
            // Tapping the background dismisses without calling onSubmit, so pending edits are
            // dropped; the next setData rebuilds the state from the beans.
            dismiss()
        }else if(v.id == R.id.pop_sn_filter_reset_tv){
            //重置
            val result = restChildState()
            // The last argument is true here to mark a reset; the confirm branch passes false.
            onSubmit.invoke(result,filterBean,position,true)
            dismiss()
        }else if(v.id == R.id.pop_sn_filter_sure_tv){
            //确定
            val result = changeChildState()
            onSubmit.invoke(result,filterBean,position,false)
            dismiss()
        }


    }

    /**
     * Clears the title's selected flag and description and deselects every child. If a price range
     * was set, the returned list holds only the filter bean itself; otherwise it holds each child
     * that was selected. Example: with min "10" and child A selected, the result is [filterBean],
     * while A is still deselected.
     */
    private fun restChildState():ArrayList<QFilterBean>{
        val result = ArrayList<QFilterBean>()
        //标题置为非选中
        filterBean.selected= false
        //desc置空
        filterBean.descTitle=""
        var priceLastClick = false
        if(isPriceType){
            if(TextUtils.isEmpty(filterBean.min) && TextUtils.isEmpty(filterBean.max)){
                //价格未设置，无需重置
            }else{
                //清空价格
                filterBean.min = ""
                filterBean.max = ""
                result.add(filterBean)
                priceLastClick = true
            }
        }
        children?.forEach {
            if(it.selected){
                it.selected=false
                if(!priceLastClick){
                    result.add(it)
                }
            }
        }

        return result
    }

    /**
     * Writes stateArray back to the children and rebuilds the title's selected flag and descTitle.
     * For non-price filters, the title joins the selected child names with "/": with A and C
     * selected it becomes "A/C". For price filters, the title is built from the input's range.
     * When that range changed, only the filter bean is reported and child changes are left out.
     */
    private fun changeChildState() : ArrayList<QFilterBean>{
        //更新第一级的选中
        //更新自身的选择状态
        //先改变状态
        val changed = ArrayList<QFilterBean>()
        var title = ""
        var isSelected = false
        var priceLastClick = false
        if(isPriceType){
            //价格更新
            val priceMap = priceDoubleInput.getPrice()
            val min = priceMap["min"]
            val max = priceMap["max"]
            // A difference in either bound counts as a change. Example: stored "" and "", input
            // "10" and "50" adds filterBean, sets isSelected and makes the title "￥10-50".
            if(min!=filterBean.min || max!=filterBean.max){
                changed.add(filterBean)
                filterBean.min = min
                filterBean.max = max
                priceLastClick=true
            }
            isSelected = if(TextUtils.isEmpty(filterBean.min)){
                if(TextUtils.isEmpty(filterBean.max)){
                    false
                }else{
                    title = "￥$min-$max"
                    true
                }
            }else{
                title = "￥$min-$max"
                true
            }
        }

        children?.let {
            // If the two lists differ in length, no child is updated, yet the filter bean's flag
            // and title below are still overwritten from the price part alone.
            if(stateArray.size != it.size)
                return@let
            it.forEachIndexed { index, item ->
                if(item.selected !=  stateArray[index]) {
                    item.selected = stateArray[index]
                    if(!priceLastClick){
                        changed.add(item)
                    }
                }
                // Any selected child marks the title selected, even for a price filter whose title
                // text comes only from the range.
                if(item.selected){
                    item.name?.let { name ->
                        if(!isPriceType){
                            title = if(TextUtils.isEmpty(title)){
                                name
                            }else{
                                "$title/$name"
                            }
                        }
                    }
                    isSelected = true
                }
            }
        }
        filterBean.selected=isSelected
        filterBean.descTitle=title

        return changed
    }

    fun setData(filterBean: QFilterBean,position: Int){
        this.filterBean = filterBean
        this.position = position

        // The type string alone decides between grid-only mode and price mode.
        isPriceType = filterBean.type == "price-choice"

        updateGridLayout()

        if(isPriceType){
            priceDoubleInput.visibility = View.VISIBLE
            priceDoubleInput.updateData(filterBean.min, filterBean.max)
        }else{
            priceDoubleInput.visibility = View.GONE
        }


        val childArray = filterBean.children
        // Children must be a non-empty ArrayList; otherwise the grid is hidden and the children
        // and state list from the previous call are cleared.
        if(null!= childArray && childArray.isNotEmpty() && childArray is ArrayList){
            mRecyclerView.visibility = View.VISIBLE
            // stateArray is rebuilt from the beans on each call, so selections from an earlier
            // opening that were never confirmed are discarded.
            stateArray.clear()
            children = childArray
            childArray.forEach {
                stateArray.add(it.selected)
            }
            commonAdapter.setData(childArray,stateArray,filterBean.isExclType,isPriceType)
        }else{
            mRecyclerView.visibility = View.GONE
            children = null
            stateArray.clear()
        }
    }


}
