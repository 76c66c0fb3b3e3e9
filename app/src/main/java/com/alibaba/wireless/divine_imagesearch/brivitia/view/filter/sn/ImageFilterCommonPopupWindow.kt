/*
 * Shows a full-width popup for one filter, with a three-column grid of its child options and, for
 * a "price-choice" filter, a min/max price input. setData loads the filter and copies each child's
 * isSelected into stateArray, which is passed to the grid adapter as the pending selection. The
 * children themselves change only when a button is pressed. The sure button runs changeChildState,
 * which writes stateArray and the typed prices back into the beans and builds the description
 * title. The reset button runs restChildState instead. Both pass the changed beans to onSubmit and
 * then dismiss, and editing the price input clears every pending choice.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.AppUtil
import app.quickfilter.ui.GridDividerDecoration
import imagefilter.ImageFilterPopAdapter
import ui.dimen.SystemUtil

/**
 * onSubmit receives the beans whose state changed, the parent filter bean, and true when the reset
 * button fired it or false for the sure button.
 */
class ImageFilterCommonPopupWindow(context: Context?, private var onSubmit: (ArrayList<ImageFilterBean>, ImageFilterBean, Boolean) -> Unit) : PopupWindow(context), View.OnClickListener, ImagePriceDoubleInput.OnPriceInputChangeListener {

    private val context = context
    private var llFilterContent: LinearLayout
    private var rlPopContent: RelativeLayout
    private var mRecyclerView: RecyclerView
    private var priceDoubleInput: ImagePriceDoubleInput
    private var outSideBg: View
    private var btnRest: TextView
    private var btnSure: TextView
    private var llBtnContent: LinearLayout
    private var commonAdapter: ImageFilterPopAdapter

    /**
     * Reset, sure and Int-tagged clicks all read this, so setData must run before the popup is
     * used, or the lateinit access throws.
     */
    private lateinit var filterBean: ImageFilterBean
    /**
     * Null when the filter has no ArrayList children; otherwise it is the same list object as
     * filterBean.children, so changeChildState and restChildState change the caller's beans
     * directly.
     */
    private var children: ArrayList<ImageFilterBean>? = null
    /**
     * Holds one entry per child, in the same order. Only changeChildState copies these values into
     * the beans; dismissing through the background does not.
     */
    private val stateArray: ArrayList<Boolean> = ArrayList()
    private var isPriceType = false

    init {
        //初始化
        val contentView = LayoutInflater.from(context).inflate(R.layout.quick_image_filter_pop_list_btn, null)
        llFilterContent = contentView.findViewById<View>(R.id.ll_filter_content) as LinearLayout
        rlPopContent = contentView.findViewById<View>(R.id.rl_pop_content) as RelativeLayout
        mRecyclerView = contentView.findViewById<View>(R.id.pop_sn_filter_rv) as RecyclerView
        priceDoubleInput = contentView.findViewById<View>(R.id.price_double_input) as ImagePriceDoubleInput
        // Edits in the price input call back into inputChange.
        priceDoubleInput.setPriceInputChangeListener(this)
        outSideBg = contentView.findViewById<View>(R.id.pop_sn_filter_bg) as View
        btnRest = contentView.findViewById<View>(R.id.pop_sn_filter_reset_tv) as TextView
        btnSure = contentView.findViewById<View>(R.id.pop_sn_filter_sure_tv) as TextView
        llBtnContent = contentView.findViewById<View>(R.id.ll_quick_sn_pop_btn) as LinearLayout
        // All three clickable views are routed to onClick, which tells them apart by id.
        outSideBg.setOnClickListener(this)
        btnRest.setOnClickListener(this)
        btnSure.setOnClickListener(this)
        //格式化
        initWithUnit()
        // onClick treats any clicked view whose tag is an Int as the index of a child in the grid.
        commonAdapter = ImageFilterPopAdapter(this)
        val gridLayoutManger: GridLayoutManager
        gridLayoutManger = GridLayoutManager(context, 3)
        mRecyclerView.addItemDecoration(GridDividerDecoration.Builder().clear()
                .setSpacing(SystemUtil.parseSize(AppUtil.getApplication(),"9",-1)).getDecoration())
        mRecyclerView.setLayoutManager(gridLayoutManger)
        mRecyclerView.setAdapter(commonAdapter)
        // Width is the full screen width in pixels; a null context throws here because of the !!.
        setWidth(DisplayMetrics.getwidthPixels(context!!.resources.displayMetrics))
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView)
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(0))
    }
    fun getContext():Context?{
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Context?
        }
        return context
    }
    private fun initWithUnit(){
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        val btnContentHeight = SystemUtil.parseSize(AppUtil.getApplication(), "60", -1)
        val btnHeight = SystemUtil.parseSize(AppUtil.getApplication(), "36", -1)
        val btnTextSize = SystemUtil.parseSize(AppUtil.getApplication(), "14", -1).toFloat()
        val btnContentPadding = SystemUtil.parseSize(AppUtil.getApplication(), "12", -1)
        val btnMargin = SystemUtil.parseSize(AppUtil.getApplication(), "4", -1)
        // Reserves bottom space in the filter content equal to the button bar height, since both
        // use btnContentHeight.
        this.llFilterContent.setPadding(0, 0, 0, btnContentHeight)
        this.mRecyclerView.setPadding(SystemUtil.parseSize(AppUtil.getApplication(),"9", -1), SystemUtil.parseSize(AppUtil.getApplication(),"5", -1), 0, 0)
        llBtnContent.layoutParams.height = btnContentHeight
        SystemUtil.parseSize(AppUtil.getApplication(),"9", -1)
        this.llBtnContent.setPadding(btnContentPadding, btnContentPadding, btnContentPadding, 0)
        this.btnRest.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        this.btnRest.layoutParams.height = btnHeight
        val resetMarginLayoutParams = this.btnRest.layoutParams as ViewGroup.MarginLayoutParams
        // Each button gets btnMargin on its inner side, so the gap between them is twice that
        // size.
        resetMarginLayoutParams.setMarginEnd(btnMargin)
        this.btnSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        this.btnSure.layoutParams.height = btnHeight
        val sureMarginLayoutParams = this.btnSure.layoutParams as ViewGroup.MarginLayoutParams
        sureMarginLayoutParams.setMarginStart(btnMargin)
    }
    /**
     * For a price filter, the typed min and max are compared with the bean's values. If either
     * differs, the bean is added once to the result and updated. Each child then takes its value
     * from stateArray, and the parent's isSelected and descTitle are rebuilt from the result.
     */
    private fun changeChildState():ArrayList<ImageFilterBean>{
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as ArrayList<ImageFilterBean>
        }
        val changeChildFilter = ArrayList<ImageFilterBean>()
        var currentType = false
        var priceChanged = false
        var desc = ""
        if(isPriceType){
            val priceMap = priceDoubleInput.getPrice()
            val minPrice = priceMap["min"]
            val maxPrice = priceMap["max"]
            if(minPrice != filterBean.min || maxPrice != filterBean.max){
                changeChildFilter.add(filterBean)
                filterBean.min = minPrice
                filterBean.max = maxPrice
                priceChanged = true
            }
            // Checked on the bean's stored values, which now match the input after the update
            // above.
            if(TextUtils.isEmpty(filterBean.min) && TextUtils.isEmpty(filterBean.max)){
                currentType = false
            }else{
                currentType = true
                desc = "\uFFE5" + (if(TextUtils.isEmpty(minPrice)) "0" else minPrice) + "-" + maxPrice
            }
        }
        val filters = children
        val stateLength = stateArray.size
        // If the state list and the children differ in length, the children are neither updated
        // nor counted toward the parent's selection.
        if (filters != null && stateLength == filters.size) {
            for (i in filters.indices) {
                val filter = filters[i]
                if (filter.isSelected != stateArray[i]){
                    filter.isSelected = stateArray[i]
                    // children are reported only when the price range itself did not change
                    if(!priceChanged) changeChildFilter.add(filter)
                }
                // For a price filter, a selected child still marks the parent selected even when
                // no price range is set.
                if(filter.isSelected){
                    currentType = true
                    // Names are joined only for non-price filters; for example, selected children
                    // A and C give "A/C". For price filters the description stays the price range.
                    if(filter.name != null && !isPriceType){
                        desc = if (TextUtils.isEmpty(desc)) {
                            filter.name!!
                        } else {
                            desc + "/" + filter.name!!
                        }
                    }

                }
            }
        }
        // Written last, so the value reflects both the price range and any selected child.
        filterBean.isSelected = currentType
        filterBean.descTitle = desc
        return changeChildFilter
    }

    /**
     * Clears the parent's selection and description, empties a non-empty price range, and
     * deselects every selected child. It returns the beans that changed. stateArray is left as it
     * is until the next setData rebuilds it.
     */
    private fun restChildState():ArrayList<ImageFilterBean>{
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as ArrayList<ImageFilterBean>
        }
        val restChildFilter = ArrayList<ImageFilterBean>()
        filterBean.isSelected = false
        filterBean.descTitle = ""
        var priceChanged = false
        if(isPriceType){
            if(TextUtils.isEmpty(filterBean.min) && TextUtils.isEmpty(filterBean.max)){
                //nothing to do
            }else{
                filterBean.min = ""
                filterBean.max = ""
                restChildFilter.add(filterBean)
                priceChanged = true
            }
        }
        if(children != null) {
            for (subItem in children!!) {
                if(subItem.isSelected){
                    subItem.isSelected = false
                    if(!priceChanged) restChildFilter.add(subItem)
                }
            }
        }
        return restChildFilter
    }

    /**
     * 价格输入框输入变化
     */
    override fun inputChange() {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
            return
        }

        // Clears every pending choice in stateArray without touching the children's own
        // isSelected, then asks the grid to rebind.
        if(stateArray.size > 0){
            for(i in stateArray.indices){
                stateArray[i] = false
            }
        }
        commonAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, view))
            return
        }
        view?.let {
            // For a price filter, tapping a child whose index is selected in stateArray copies
            // that child's min and max into the price input. Other filter types do nothing here.
            if(it.tag is Int){
                val index = it.tag as Int
                if("price-choice" == filterBean.type){
                    children?.let { it1 ->
                        if(it1.isNotEmpty() && index < stateArray.size){
                            if(stateArray[index]){
                                val childFilter = it1[index]
                                priceDoubleInput.updateData(childFilter.min, childFilter.max)
                            }
                        }
                    }
                }
            }else if(it.id == R.id.pop_sn_filter_bg){
                this.dismiss()
            }else if(it.id == R.id.pop_sn_filter_reset_tv){
                // Reset and sure both call onSubmit before dismissing; the boolean tells the
                // caller which one ran.
                val resetChildFilter: ArrayList<ImageFilterBean> = restChildState()
                onSubmit(resetChildFilter,filterBean, true)
                this.dismiss()
            }else if(it.id == R.id.pop_sn_filter_sure_tv){
                val changeChildFilter: ArrayList<ImageFilterBean> = changeChildState()
                onSubmit(changeChildFilter,filterBean, false)
                this.dismiss()
            }
        }

    }
    /**
     * Sets rlPopContent to exactly this height in pixels.
     */
    fun setMaxHeight(height:Int){
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this, height))
            return
        }
        rlPopContent.layoutParams.height = height
    }
    /**
     * Shows the price input only for "price-choice" filters and fills it with the stored min and
     * max. It then rebuilds stateArray from each child's isSelected and hands both lists to the
     * adapter.
     */
    fun setData(filterBean:ImageFilterBean){
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any>(this, filterBean))
            return
        }
        this.filterBean = filterBean
        isPriceType = "price-choice" == this.filterBean.type
        if(isPriceType){
            priceDoubleInput.visibility = View.VISIBLE
            priceDoubleInput.updateData(filterBean.min, filterBean.max)
        }else{
            priceDoubleInput.visibility = View.GONE
        }
        // Only an ArrayList of children is used. If it is missing or empty, the grid is hidden,
        // and the earlier children and stateArray are cleared.
        if(filterBean.children == null || filterBean.children!!.isEmpty() || !(filterBean.children is ArrayList) ){
            mRecyclerView.visibility = View.GONE
            children = null
            stateArray.clear()
        }else{
            mRecyclerView.visibility = View.VISIBLE
            stateArray.clear()
            children = filterBean.children as ArrayList<ImageFilterBean>
            for (child in children!!) {
                stateArray.add(child.isSelected)
            }
            // The adapter receives the same stateArray instance that inputChange and
            // changeChildState later read, along with isExclType and the price flag.
            commonAdapter.updateData(children!!, stateArray,filterBean.isExclType, isPriceType)

        }
    }
    companion object{
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
