/*
 * Shows a two-level city picker: one list of parent entries, and a second list of the children of
 * whichever parent is chosen. setData copies each entry's selected flag into two parallel state
 * lists, which the adapters show and the click callbacks change while the picker is open. Each
 * child click is also recorded in a selected map or an unselected map, keyed by child. submit
 * writes those pending states back to the beans, returns the children that changed and rebuilds
 * the parent's title, while reset clears every flag directly. setData must run first; until then
 * leftList is null and both lists stay empty.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import app.filter.result.LeftCityAdapter
import app.filter.result.RightCityAdapter
import recycler.setupLinearList
import ui.dimen.SystemUtil

class RightCityView : LinearLayout, OnRightChildClick, View.OnClickListener {
    private val leftRecyclerView: RecyclerView
    private val rightRecyclerView: RecyclerView
    private val leftAdapter: LeftCityAdapter
    private val rightAdapter: RightCityAdapter
    private var leftList: ArrayList<QFilterBean>? = null
    private var orignalFilterBean: QFilterBean? = null
    /**
     * Index of the whole city filter in its caller's list, passed back unchanged through
     * citySelectChangeListener.
     */
    private var cityBeanPosition: Int = -1
    private var rightData: ArrayList<QFilterBean>? = null
    private val leftRedPointStateList = ArrayList<Boolean>()//用于展示一级的带点小点
    /**
     * Indexed like leftList; entry i holds the child selected flags for parent i, in child order.
     */
    private val rightStateList = ArrayList<ArrayList<Boolean>>()//用于缓存二级数据
    private var leftSelectPosition: Int = 0
    /**
     * Holds the index from before the latest click so onClick can skip reloading when the same
     * parent is tapped again.
     */
    private var lastLeftSelectPosition = -1
    //map1用于关闭弹窗时统计点击过，并且选中过的二级
    private val selectClickMap = hashMapOf<String, QFilterBean>()
    //map2用于关闭弹窗时统计点击过，没有选中的二级
    private val unSelectClickMap = hashMapOf<String, QFilterBean>()
    private var citySelectChangeListener: OnCitySelectChangeListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * initWithUnit reads leftRecyclerView, so it has to run after the findViewById assignments.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.quick_city_view, this, true)
        orientation = HORIZONTAL
        leftRecyclerView = rootView.findViewById(R.id.all_filter_rv_province) as RecyclerView
        rightRecyclerView = rootView.findViewById(R.id.all_filter_rv_city) as RecyclerView
        initWithUnit()
        leftAdapter = LeftCityAdapter(this)
        val leftManager = CenterLayoutManager(context)
        leftManager.orientation = LinearLayoutManager.VERTICAL
        (leftRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        leftRecyclerView.setupLinearList(leftAdapter, manager = leftManager)
        rightAdapter = RightCityAdapter(this)
        val rightManager = CenterLayoutManager(context)
        rightManager.orientation = LinearLayoutManager.VERTICAL
        (rightRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        rightRecyclerView.setupLinearList(rightAdapter, manager = rightManager)
    }

    @Suppress("UNCHECKED_CAST")
    fun setData(cityFilterBean: QFilterBean, cityBeanPosition: Int) {
        this.cityBeanPosition = cityBeanPosition
        leftRedPointStateList.clear()
        rightStateList.clear()
        unSelectClickMap.clear()
        selectClickMap.clear()
        this.rightData = null
        this.leftList = null
        this.orignalFilterBean = cityFilterBean
        //以下是数据填充
        val leftDataList = cityFilterBean.children
        if (leftDataList is ArrayList<*>) {
            val temp1 = leftDataList as ArrayList<QFilterBean>
            this.leftList = temp1
            temp1.forEach {
                leftRedPointStateList.add(it.selected)//一级tab小圆点数据
                //二级数据
                val temp2Array = arrayListOf<Boolean>()
                it.children?.forEach {
                    temp2Array.add(it.selected)//缓存二级数据
                }
                rightStateList.add(temp2Array)
            }

            leftAdapter.setData(leftList!!, leftRedPointStateList)
        }
        leftSelectPosition = 0
        // Always opens on the first parent, with no scroll animation.
        updateRightDataByLeftSelect(false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateRightDataByLeftSelect(smoothScroll: Boolean) {
        leftList?.let {
            // An empty parent list leaves the right adapter showing whatever it held before.
            if (it.isEmpty()) return@let
            if (smoothScroll) {
                leftRecyclerView.smoothScrollToPosition(leftSelectPosition)
            } else {
                leftRecyclerView.scrollToPosition(leftSelectPosition)
            }
            leftAdapter.setSelectedPosition(leftSelectPosition)
            val leftBean = it[leftSelectPosition]
            // Depends on rightStateList having been built in the same order as leftList, so the
            // same index is valid in both.
            val thisRightStateList = rightStateList[leftSelectPosition]
            val leftBeanName = leftBean.childrenHeader?.name
            val unit = leftBean.childrenHeader?.unit
            val temp = leftBean.children
            // The right list is only replaced when children is an ArrayList; otherwise the
            // previous parent's children stay on screen.
            if (temp is ArrayList<*>) {
                val rightList = temp as ArrayList<QFilterBean>
                rightData = rightList
                rightAdapter.setData(leftSelectPosition, leftBean.type, leftBeanName, unit, rightList, thisRightStateList)
                rightRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Fixes the width of the left column from the size string "100", as converted by
     * SystemUtil.parseSize.
     */
    fun initWithUnit() {
        leftRecyclerView.layoutParams.width = SystemUtil.parseSize(context, "100", -1)
    }

    /**
     * Updates only the cached state: the parent's red dot, then the click record for the child,
     * then the overall flag sent to the listener; the beans are not changed until submit.
     */
    override fun onChildClick(
        parentPosition: Int,
        hasSelect: Boolean,
        child: QFilterBean,
        isSelected: Boolean,
        childrenPosition: Int,
        childrenHeader: QFilterBean?
    ) {
        rightRecyclerView.smoothScrollToPosition(childrenPosition)
        if ((parentPosition >= 0) && (parentPosition < leftRedPointStateList.size)) {
            leftRedPointStateList[parentPosition] = hasSelect
        } //更新一级红点状态列表
        leftAdapter.notifyItemChanged(parentPosition)
        // The id and name are joined with no separator, so id 12 with name "Hangzhou" gives the
        // key "12Hangzhou".
        val key = "${child.id}${child.name}"
        // A child is kept in at most one of the two maps, so the last click on it decides which
        // map holds it.
        if (isSelected) {//被选中
            if (unSelectClickMap.containsKey(key)) {
                unSelectClickMap.remove(key)//之前取消过的，现在又选中了，则清除缓存
            }
            selectClickMap[key] = child
        } else {//被取消选中
            if (selectClickMap.containsKey(key)) {//之前点击过选中，但是现在没选中了，则清除之前点击选中缓存
                selectClickMap.remove(key)
            }
            unSelectClickMap[key] = child
        }
        // True if any parent still has a red dot, for example dots [false, true, false] give true.
        var newSelectStatus = false
        leftRedPointStateList.forEach {
            if (it) {
                newSelectStatus = true
            }
        }
        citySelectChangeListener?.let {
            it.citySelectChange(newSelectStatus, cityBeanPosition)
        }
        return
    }

    /**
     * The clicked view's tag must hold the parent's Int index; any other tag makes the cast throw.
     */
    override fun onClick(v: View?) {
        v?.also {
            lastLeftSelectPosition = leftSelectPosition
            leftSelectPosition = it.tag as Int
            if (lastLeftSelectPosition != leftSelectPosition) {
                updateRightDataByLeftSelect(true)
            }
        }
    }

    fun setCitySelectChangeListener(changeListener: OnCitySelectChangeListener) {
        this.citySelectChangeListener = changeListener
    }

    fun setTabSelectFirst() {
        leftSelectPosition = 0
        updateRightDataByLeftSelect(false)
    }

    /**
     * Clears the selected flag on the parent bean and on every child, and returns only those
     * children that were selected before.
     */
    fun reset(): ArrayList<QFilterBean> {
        orignalFilterBean?.selected = false
        orignalFilterBean?.descTitle = ""//清除Title
        val result = arrayListOf<QFilterBean>()
        orignalFilterBean?.children?.also {
            it.forEach {
                //初始化所有省为未选中
                it.selected = false
                it.children?.also {
                    it.forEach {
                        if (it.selected) {
                            it.selected = false
                            result.add(it)
                        }
                    }
                }
            }
        }

        return result
    }


    /**
     * Applies the pending state in order: red dots to the parents, then the unselect records, then
     * the select records, and builds the title last from the updated flags.
     */
    fun submit(): ArrayList<QFilterBean> {
        val fin = arrayListOf<QFilterBean>()
        leftList?.also { leftList ->
            //统一将一级选中状态更新为新的选择数据
            if (leftList.size == leftRedPointStateList.size) {
                leftList.forEachIndexed { index, qFilterBean -> qFilterBean.selected = leftRedPointStateList[index] }
            }
            unSelectClickMap.forEach {
                val bean = it.value
                // Only beans whose flag really flips are returned; a child selected and then
                // unselected within one session that started unselected is skipped.
                if (bean.selected) {
                    bean.selected = false
                    fin.add(bean)
                }
            }

            selectClickMap.forEach {
                val bean = it.value
                if (!bean.selected) {
                    bean.selected = true
                    fin.add(bean)
                }
            }

        }

        //根据选中的二级节点计算是否存在选中及展示的Title
        var hasSelected = false
        var title = ""
        // For example, a selected parent "Zhejiang" whose "所有地区" child is selected, followed by a
        // selected parent with a selected child "Nanjing", gives the title "Zhejiang/Nanjing".
        orignalFilterBean?.children?.forEach { leftBean ->
            if (leftBean.selected) {
                leftBean.children?.also { rightList ->
                    //如果存在儿子，则查找其中选中的节点
                    rightList.forEach {
                        if (it.selected) {
                            //发现是选中的，则进入title创建流程
                            if ("所有地区" == it.name) {
                                //儿子选中的是所有地区，则取父级名称作为UI展示
                                leftBean.name?.also {
                                    title = if (!TextUtils.isEmpty(title)) "$title/$it" else it
                                }
                            } else {
                                //儿子是选中的，但不是所有地区，则取儿子作为UI展示
                                it.name?.also {
                                    title = if (!TextUtils.isEmpty(title)) "$title/$it" else it
                                }
                            }
                            hasSelected = true
                        }
                    }
                }
            }
        }
        orignalFilterBean?.descTitle = title
        // The parent counts as selected only if at least one child of a selected parent is
        // selected.
        orignalFilterBean?.selected = hasSelected
        return fin
    }
}
