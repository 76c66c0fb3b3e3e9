/*
 * Shows a bottom-anchored dialog that lists preference groups in a RecyclerView and turns the
 * user's edits into a list of changed options for the caller. updateData copies each group's
 * selection flags into a parallel draft list and records the starting price range. Adapter
 * callbacks then edit the drafts, the custom text and the price fields. The confirm button runs
 * submit, which writes the drafts back into the beans and reports what changed, and then runs
 * reset. The reset button runs reset alone, both report through onSubmitCallBack, and visible
 * groups are reported through onGroupExpose.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.common.RecyclerViewItemExposeInDialog
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.search.widget.extensions.init

/**
 * The caller must call updateData before the dialog's buttons, dismiss or exposure events are
 * used, because preferenceList is lateinit and those paths read it.
 */
class AIMorePreferenceView(
    context: Context,
    private val onSubmitCallBack: (isReset: Boolean, children: java.util.ArrayList<AIPreferenceBean>) -> Unit,
    private val onGroupExpose: (groupPos: Int, bean: AIPreferenceTitleBean) -> Unit)
    : Dialog(context), OnPreferenceChildClick, OnPreferencCustomChange, OnPreferencePriceChange,OnItemExposeListener{


    private lateinit var preferenceList: ArrayList<AIPreferenceTitleBean>
    private var customBean: AIPreferenceTitleBean? = null
    private var priceBean: AIPreferenceTitleBean? = null
    /**
     * Holds one draft list of selected flags per group, in the same order as preferenceList and
     * its children. Price groups get an empty list, so group positions still line up.
     */
    private val allChildStateList: ArrayList<ArrayList<Boolean>> = ArrayList()
    /**
     * Holds custom text that has been typed but not confirmed. submit applies it if it is still
     * non-empty.
     */
    private var custom: String = ""
    private var priceStart: String = ""
    private var priceEnd: String = ""
    /**
     * Holds the price range as it was at load time. submit compares against it to decide whether
     * the user changed the price. It is only overwritten when the loaded data contains a price
     * group.
     */
    private var orginalPriceStart: String = ""
    private var orginalPriceEnd: String = ""

    private lateinit var titleRl: RelativeLayout
    private lateinit var titleTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnContent: LinearLayout
    private lateinit var resetTv: TextView
    private lateinit var sureTv: TextView
    private lateinit var preferenceAdapter: AIMorePreferenceAdapter

    private var recyclerViewItemExposeInDialog: RecyclerViewItemExposeInDialog? = null

    /**
     * Sets sizes from DpConstants and passes them as pixel values, because text sizes use
     * COMPLEX_UNIT_PX. The layout-param casts require both buttons to sit inside a LinearLayout.
     */
    private fun initWithUnit() {
        titleRl.layoutParams.height = DpConstants.dp52
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp18.toFloat())
        val paddingAll = DpConstants.dp12
        closeIv.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        val closeIvWidth = DpConstants.dp44
        closeIv.layoutParams.height = closeIvWidth
        closeIv.layoutParams.width = closeIvWidth

        btnContent.setPadding(DpConstants.dp12,DpConstants.dp8,DpConstants.dp12,DpConstants.dp20)
        val btnTextSize = DpConstants.dp16.toFloat()
        // 两个按钮高度和按钮之间的间距
        val btnHeight = DpConstants.dp42
        val btnMargin = DpConstants.dp4
        resetTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        (resetTv.layoutParams as LinearLayout.LayoutParams).height =btnHeight
        (resetTv.layoutParams as LinearLayout.LayoutParams).marginEnd = btnMargin

        sureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        (sureTv.layoutParams as LinearLayout.LayoutParams).height =btnHeight
        (sureTv.layoutParams as LinearLayout.LayoutParams).marginStart = btnMargin
    }

    init {
        setContentView(R.layout.ai_more_preference_view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Anchors the window to the bottom at full width and content height, with a 30% dim behind
        // it. The transparent background lets the layout's own background show. The attributes are
        // reassigned so the changed width and height take effect.
        this.window?.apply {
            setGravity(Gravity.BOTTOM)
            val layout = attributes
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setDimAmount(0.3f)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = layout
        }

        titleRl = findViewById(R.id.right_preference_title_rl)
        titleTv = findViewById(R.id.right_preference_title_tv)
        closeIv = findViewById(R.id.all_preference_close_iv)
        recyclerView = findViewById(R.id.all_preference_rv)
        btnContent = findViewById(R.id.preference_btn_content)
        resetTv = findViewById(R.id.preference_reset_tv)
        sureTv = findViewById(R.id.preference_sure_tv)

        preferenceAdapter = AIMorePreferenceAdapter(childClick = this,
            customChange = this,
            priceChange = this)
        recyclerView.adapter = preferenceAdapter
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(context)
        recyclerView.init(adapter = preferenceAdapter, layoutManager = layoutManager)
        //滚动曝光相关
        recyclerViewItemExposeInDialog = RecyclerViewItemExposeInDialog(recyclerView,this)
        initWithUnit()

        closeIv.setOnClickListener {
            dismiss()
        }

        // Confirm calls onSubmitCallBack twice: first with isReset false and the changes, then
        // with isReset true and whatever is still selected, which reset then deselects.
        sureTv.setOnClickListener {
            submit()
            reset()
            dismiss()
        }

        resetTv.setOnClickListener {
            reset()
            dismiss()
        }
    }

    /**
     * Clears the previous drafts, then rebuilds them from the beans' isSelected flags. The adapter
     * receives the same draft list object that submit later reads.
     */
    fun updateData(preferenceList: ArrayList<AIPreferenceTitleBean>) {
        this.clearData()
        this.preferenceList = preferenceList
        for (parent in preferenceList) {
            val childList = ArrayList<Boolean>()
            // A price group contributes no child flags. It only seeds priceStart and priceEnd.
            if ("price" == parent.type) {
                priceBean = parent
                initDefaultPrice(parent.min, parent.max)
            } else if ("userDefine" == parent.type) {
                customBean = parent
                parent.children?.forEach {
                    childList.add(it.isSelected)
                }
            } else {
                parent.children?.forEach {
                    childList.add(it.isSelected)
                }
            }
            allChildStateList.add(childList)
        }
        preferenceAdapter.resetData(preferenceList, allChildStateList, custom, priceStart, priceEnd)
    }

    /**
     * Parses min and max leniently: an empty or unparseable string counts as 0.0. Example: min
     * "10" and max "" give a range of "10" to "". Min "-5" leaves the start empty. When both
     * values come out as 0.0, both ends are cleared.
     */
    private fun initDefaultPrice(minStr: String?, maxStr: String?) {
        var min = 0.0
        if (!TextUtils.isEmpty(minStr)) {
            min = try {
                minStr!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        }
        if (min >= 0) {
            priceStart = minStr ?: ""
        }
        var max = 0.0
        if (!TextUtils.isEmpty(maxStr)) {
            max = try {
                maxStr!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        }
        if (max > 0) {
            priceEnd = maxStr ?: ""
        }
        if (min == 0.0 && max == 0.0) {
            priceStart = ""
            priceEnd = ""
        }
        orginalPriceStart = priceStart
        orginalPriceEnd = priceEnd
    }

    /**
     * Leaves the original price fields alone, since initDefaultPrice rewrites them when a price
     * group is present.
     */
    private fun clearData() {
        allChildStateList.clear()
        customBean = null
        custom = ""
        priceBean = null
        priceStart = ""
        priceEnd = ""
    }

    /**
     * Writes the drafts into the beans and collects each child whose selection changed. Changed
     * children are tagged with operator "user". The index guards skip groups or children that have
     * no draft entry.
     */
    private fun submit() {
        val retList = ArrayList<AIPreferenceBean>()
        for ((destGroupPos, group) in preferenceList.withIndex()) {
            if (destGroupPos < allChildStateList.size) {
                group.children?.withIndex()?.forEach { (destChildPos, child) ->
                    if (destChildPos < allChildStateList[destGroupPos].size) {
                        //处理child操作
                        if (child.isSelected != allChildStateList[destGroupPos][destChildPos]) {
                            if ("user" != child.operator) {
                                child.operator = "user"
                            }
                            retList.add(child)
                        }
                        //更新数据
                        child.isSelected = allChildStateList[destGroupPos][destChildPos]
                    }
                }
            }
        }

        // Custom text that was typed but never confirmed is still applied here as a selected
        // option and reported with the changes. An option with the same text is reused instead of
        // being added again.
        if (!TextUtils.isEmpty(custom)) {
            var isFind = false
            if (customBean?.children.isNullOrEmpty()) {
                customBean?.children = ArrayList<AIPreferenceBean>()
                val addBean = createCustomOption(custom)
                addBean.isSelected = true
                customBean?.children!!.add(addBean)
                retList.add(addBean)
            } else {
                customBean?.children?.forEach {
                    if (it.text == custom) {
                        // A child that the loop above already reported as deselected is not added
                        // a second time. It is still re-selected here because its text matches the
                        // custom text.
                        if (!it.isSelected && it !in retList) {
                            retList.add(it)
                        }
                        it.isSelected = true
                        isFind = true
                    }
                }
                if (!isFind) {
                    val addBean = createCustomOption(custom)
                    addBean.isSelected = true
                    customBean?.children!!.add(addBean)
                    retList.add(addBean)
                }
            }
        }

        // Swaps the ends when start is greater than end. Example: "50" to "20" becomes "20" to
        // "50". If the originals were "20" and "50", nothing counts as changed. Otherwise the bean
        // gets the new range and priceOperator "user".
        priceBean?.let {
            var startPrice = 0.0
            if (!TextUtils.isEmpty(priceStart)) {
                startPrice = priceStart.toDoubleOrNull() ?: 0.0
            }
            var endPrice = 0.0
            if (!TextUtils.isEmpty(priceEnd)) {
                endPrice = priceEnd.toDoubleOrNull() ?: 0.0
            }
            if (!TextUtils.isEmpty(priceStart) && !TextUtils.isEmpty(priceEnd) && startPrice > endPrice) {
                val temp = priceEnd
                priceEnd = priceStart
                priceStart = temp
            }
            if (orginalPriceStart != priceStart || orginalPriceEnd != priceEnd) {
                priceBean!!.priceOperator = "user"
                priceBean!!.min = priceStart
                priceBean!!.max = priceEnd
            }
        }
        onSubmitCallBack.invoke(false, retList)
    }

    /**
     * Clears price bounds and deselects every selected child directly on the beans, reporting
     * those children with isReset true. It does not touch the draft list or the pending price and
     * custom fields.
     */
    private fun reset() {
        val retList = ArrayList<AIPreferenceBean>()
        for (group in preferenceList) {
            if ("price" == group.type) {
                group.min = ""
                group.max = ""
            } else {
                group.children?.filter {
                    it.isSelected
                }?.forEach { child ->
                    retList.add(child)
                    child.isSelected = false
                }
            }
        }
        onSubmitCallBack.invoke(true, retList)
    }

    /**
     * Receives child clicks from the adapter but does nothing with them, so the drafts are not
     * updated from here.
     */
    override fun onChildClick(parentPosition: Int, child: AIPreferenceBean, targetSelect: Boolean, chidPosition: Int, unSelectChild: AIPreferenceBean?) {
    }

    /**
     * Only remembers the text and mirrors it to the adapter. Nothing is added to the group until
     * the user confirms it or submits.
     */
    override fun onCustomChange(custom: String, parentPosition: Int, child: AIPreferenceTitleBean) {
        this.custom = custom
        preferenceAdapter.setCustom(custom)
    }

    /**
     * Selects an existing option with the same text, or appends a new option together with a true
     * draft flag, so children and drafts keep the same length. The pending text is then cleared,
     * so submit does not apply it again.
     */
    override fun onCustomDoneClick(custom: String, parentPosition: Int, child: AIPreferenceTitleBean) {
        if (child.children.isNullOrEmpty()) {
            child.children = ArrayList()
            val addBean = createCustomOption(custom)
            child.children!!.add(addBean)
            //新增参数默认选中状态
            allChildStateList[parentPosition].add(true)
        }else {
            var isFind = false
            child.children?.forEachIndexed { index, option ->
                if (option.text == custom) {
                    allChildStateList[parentPosition][index] = true
                    isFind = true
                }
            }
            if (!isFind) {
                val addBean = createCustomOption(custom)
                child.children!!.add(addBean)
                //新增参数默认选中状态
                allChildStateList[parentPosition].add(true)
            }
        }
        this.custom = ""
        preferenceAdapter.setCustom("")
        //清空自定义之后 清楚一下任务缓存的自定义状态
        preferenceAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a user-entered option of type "userDefine". Callers decide whether it starts
     * selected.
     */
    private fun createCustomOption(custom: String): AIPreferenceBean {
        return AIPreferenceBean().apply {
            text = custom
            operator = "user"
            type = "userDefine"
        }
    }

    /**
     * Stores the raw strings without checking them. Parsing and ordering happen in submit.
     */
    override fun onPriceChange(parentPosition: Int, parentSelect: Boolean, priceStart: String, priceEnd: String) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        preferenceAdapter.setPrice(priceStart, priceEnd)
    }

    /**
     * Clears each group's exposure flag, so groups can be reported as exposed again the next time
     * the dialog is shown.
     */
    override fun dismiss() {
        super.dismiss()
        preferenceList.map {
            it.isExposed = false
        }
    }

    /**
     * Hands the visible-item check to the exposure helper created in init.
     */
    fun handleCurrentVisibleItems(){
        recyclerViewItemExposeInDialog?.addOnGlobalLayoutListener()
    }

    /**
     * Reports only items that have become visible. The position check drops positions that have no
     * matching group.
     */
    override fun onItemViewVisible(recyclerView: RecyclerView, visible: Boolean, position: Int) {
        if(visible){
            if(position<preferenceList.size){
                onGroupExpose(position,preferenceList[position])
            }
        }
    }

}
