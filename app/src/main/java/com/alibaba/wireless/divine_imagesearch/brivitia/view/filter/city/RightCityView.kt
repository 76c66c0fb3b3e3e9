/*
 * Shows a two-column region picker: the left list holds the top-level items of the ImageFilterBean
 * given to setData, and the right list holds the children of the chosen left item. setData copies
 * every item's isSelected into leftRedPointStateList and rightStateList. Clicks arrive through
 * onClick for left rows and onChildClick for child toggles, and are only buffered in
 * selectClickMap and unSelectClickMap. submit writes that buffer back onto the beans and returns
 * the children whose flag flipped, while reset clears every flag. setData must run before any
 * click or submit, because the state lists are indexed by left position.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.home.widget.CenterLayoutManager

import ui.dimen.SystemUtil

import recycler.setupLinearList

import app.search3.CityLeftAdapter
import app.search3.CityRightAdapter

/**
 * Implements both click callbacks and hands itself to both adapters in init.
 */
class RightCityView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), OnRightChildClick, View.OnClickListener {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

  private var citySelectChangeListener: OnCitySelectChangeListener? = null

  /**
   * Kept so that submit and reset can write descTitle and isSelected back onto the bean the caller
   * passed in.
   */
  private var orignalFilterBean: ImageFilterBean? = null
  /**
   * One flag per left item, at the same index as leftList; onChildClick overwrites it and submit
   * copies it back.
   */
  private var leftRedPointStateList: ArrayList<Boolean> = ArrayList()
  /**
   * Per left item, a snapshot of its children's isSelected flags; the inner list for the shown
   * item is handed to the right adapter.
   */
  private var rightStateList: ArrayList<ArrayList<Boolean>> = ArrayList()
  private var rightData: ArrayList<ImageFilterBean>? = null
  /**
   * Stays -1 until setData runs; it is forwarded unchanged in every citySelectChange call.
   */
  private var cityBeanPosition: Int = -1
  private lateinit var leftAdapter : CityLeftAdapter
  private lateinit var rightAdapter: CityRightAdapter
  private var leftList: ArrayList<ImageFilterBean>? = null
  /**
   * Used only to skip reloading the right list when the already-current left row is tapped again.
   */
  private var lastLeftSelectPosition = -1
  private var leftSelectPosition: Int = 0

  private lateinit var leftRecyclerView: RecyclerView
  private lateinit var rightRecyclerView: RecyclerView

  // 长期存储的已选 与 取消的数据
  private var selectClickMap  = HashMap<String, ImageFilterBean>()
  /**
   * A key sits in at most one of the two maps, because each click removes it from the other map
   * first.
   */
  private var unSelectClickMap = HashMap<String, ImageFilterBean>()

  init {
    // Because the layout is attached to this view, the receiver of run is this LinearLayout, so
    // orientation applies here.
    LayoutInflater.from(context).inflate(R.layout.quick_image_filter_city_view, this, true).run {
      orientation = HORIZONTAL
      leftRecyclerView = findViewById(R.id.all_filter_rv_province)
      rightRecyclerView = findViewById(R.id.all_filter_rv_city)
    }
    // Must follow the findViewById calls, since it reads leftRecyclerView.layoutParams, and a
    // lateinit read before assignment throws.
    initWithUnit()
    leftAdapter = CityLeftAdapter(this)
    CenterLayoutManager(context).apply {
      orientation = LinearLayoutManager.VERTICAL
      (leftRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }.apply { leftRecyclerView.setupLinearList(leftAdapter, this) }
    rightAdapter = CityRightAdapter(this)
    CenterLayoutManager(context).apply {
      orientation = LinearLayoutManager.VERTICAL
      (rightRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }.apply { rightRecyclerView.setupLinearList(rightAdapter, this) }
  }

  /**
   * The clicked view's tag must hold the left row index as an Int, or the cast throws.
   */
  override fun onClick(v: View?) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon!!.`surgeon$dispatch`("6", arrayOf(this, v))
      return
    }
    if (v != null) {
      lastLeftSelectPosition = leftSelectPosition
      leftSelectPosition = v.tag as Int
      if (lastLeftSelectPosition != leftSelectPosition) {
        updateRightDataByLeftSelect(true)
      }
    }
  }

  fun initWithUnit() {
    // When the companion's $surgeonFlag reports support for this key, the call is forwarded and
    // the body is skipped; every method here starts with the same guard.
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon!!.`surgeon$dispatch`("2", arrayOf(this))
      return
    }
    var width = 100
    leftRecyclerView.layoutParams.width = SystemUtil.parseSize(context, "${width}", -1)
  }


  //子点击回调
  override fun onChildClick(
    leftSelectPosition: Int,
    leftItemState: Boolean,
    child: ImageFilterBean,
    rightItemSate: Boolean,
    rightItemPos: Int,
    rightData: ImageFilterBean?
  ) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon!!.`surgeon$dispatch`("5", arrayOf(this, leftSelectPosition, leftItemState, child, rightItemSate, rightItemPos, rightData))
      return
    }
    // The replaced child is moved to the unselected map before the clicked child, so if both share
    // a key the clicked child's state wins.
    rightRecyclerView.smoothScrollToPosition(rightItemPos)
    leftRedPointStateList[leftSelectPosition] = leftItemState
    // A child replaced by this click is recorded as unselected before the clicked child is handled.
    rightData?.let {
      val replacedKey = it.id + it.name
      selectClickMap.remove(replacedKey)
      unSelectClickMap[replacedKey] = it
    }
    leftAdapter.notifyItemChanged(leftSelectPosition)
    var leftAllRequires = false
    val key = child.id + child.name
    if (rightItemSate) {
      if (unSelectClickMap.containsKey(key)) {
        unSelectClickMap.remove(key)
      }
      selectClickMap[key] = child
    } else {
      if (selectClickMap.containsKey(key)) {
        selectClickMap.remove(key)
      }
      unSelectClickMap[key] = child
    }
    // Example: flags [false, true, false] report true, meaning at least one left item has a
    // selection.
    leftRedPointStateList.forEach{
      if (it){
        leftAllRequires = true
      }
    }
    citySelectChangeListener?.citySelectChange(leftAllRequires, cityBeanPosition)
  }

  private fun updateRightDataByLeftSelect(userClick: Boolean) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon!!.`surgeon$dispatch`("7", arrayOf(this, userClick))
      return
    }
    // With a null or empty leftList, nothing changes and the right list keeps whatever it showed
    // before.
    leftList?.run {
      if (isEmpty()) return@run
      // A user tap scrolls smoothly, while setData and setTabSelectFirst jump straight to the row.
      if (userClick) {
        leftRecyclerView.smoothScrollToPosition(leftSelectPosition)
      } else {
        leftRecyclerView.scrollToPosition(leftSelectPosition)
      }
      leftAdapter.setSelectedPosition(leftSelectPosition)
      // This assumes leftSelectPosition is within leftList. An empty children list returns above.
      var leftItem = this[leftSelectPosition]

      //更新右点状态
      var rightStateList = rightStateList[leftSelectPosition]

      var name = leftItem.childrenHeader?.name
      var rightUnit = leftItem.childrenHeader?.unit
      var ds = leftItem.children
      // If children is not an ArrayList (for example null), the right adapter is not updated and
      // keeps its previous data.
      if (ds is ArrayList<*>) {
        rightData = ds as ArrayList<ImageFilterBean>
        rightAdapter.setData(leftSelectPosition, leftItem.type, name, rightUnit, rightData!!, rightStateList)
        rightRecyclerView.scrollToPosition(0)
      }
    }
  }

  fun setCitySelectChangeListener(changeListener: OnCitySelectChangeListener){
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon!!.`surgeon$dispatch`("1", arrayOf(this, changeListener))
      return
    }
    this@RightCityView.citySelectChangeListener = changeListener
  }

  //外部传 ---》 缓存数据
  fun setData(cityFilterBean: ImageFilterBean, cityBeanPosition: Int){
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon!!.`surgeon$dispatch`("3", arrayOf(this, cityFilterBean, cityBeanPosition))
      return
    }
    // Clears all per-item state and both click maps, so picks made before this call are dropped
    // without being submitted.
    this@RightCityView.cityBeanPosition = cityBeanPosition
    leftRedPointStateList.clear()
    rightStateList.clear()
    unSelectClickMap.clear()
    selectClickMap.clear()
    rightData = null
    leftList = null
    orignalFilterBean = cityFilterBean

    //更新左侧列表数据
    var d = cityFilterBean.children
    // If children is not an ArrayList, leftList stays null, and later updates and submit skip the
    // left-side work.
    if (d is ArrayList<*>) {
      leftList = d as ArrayList<ImageFilterBean>

      leftList?.forEach {
        leftRedPointStateList.add(it.isSelected)
        var secCity = ArrayList<Boolean>()
        it.children?.forEach {
          secCity.add(it.isSelected)
        }
        rightStateList.add(secCity)
      }

      leftAdapter.setData(leftList!!, leftRedPointStateList)
    }
    leftSelectPosition = 0
    updateRightDataByLeftSelect(false)
  }


  /**
   * Returns to the first left item without clearing any state or buffered clicks.
   */
  fun setTabSelectFirst() {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon!!.`surgeon$dispatch`("4", arrayOf(this))
      return
    }
    leftSelectPosition = 0
    updateRightDataByLeftSelect(false)
  }

  fun submit(): ArrayList<ImageFilterBean> {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "9")) {
      return surgeon!!.`surgeon$dispatch`("9", arrayOf(this)) as ArrayList<ImageFilterBean>
    }
    var changeList = ArrayList<ImageFilterBean>()
    leftList?.run {
      // The left flags are copied back only when the list sizes still match, which guards against
      // a leftList replaced since setData.
      if (size == leftRedPointStateList.size) {
        forEachIndexed { leftItemIndex, leftItem ->
          leftItem.isSelected = leftRedPointStateList[leftItemIndex]
        }
      }
      // Only real flips are returned: a child selected and then unselected, and false from the
      // start, ends in this map already false and is skipped.
      unSelectClickMap.forEach { (key, value) ->
        if (value.isSelected == true) {
          value.isSelected = false
          changeList.add(value)
        }
      }
      selectClickMap.forEach { (key, value) ->
        if (value.isSelected != true) {
          value.isSelected = true
          changeList.add(value)
        }
      }
    }

    //向上更新
    var isLeftSelect = false
    var selectResult = ""

    // Reads the bean flags just written. For each left item marked selected, the names of its
    // selected children are joined with "/". Example: children X and Y under one item, plus "所有地区"
    // under item B, give "X/Y/B".
    orignalFilterBean?.children?.forEach { ds ->
      ds?.run {
        if (isSelected == true) {
          children?.forEach {
            var selectItemName: String? = ""
            if (it.isSelected) {
              selectItemName = if ("所有地区" == it.name) {    //是“所有地区”只保留市名字
                name
              } else {
                it.name
              }
              // A child with a null name adds nothing to the title but still marks the filter as
              // selected.
              if (selectItemName != null) {
                selectResult = if (!TextUtils.isEmpty(selectResult)){
                  selectResult + "/" + selectItemName
                } else {
                  selectItemName
                }
              }
              isLeftSelect = true
            }
          }
        }
      }
    }
    orignalFilterBean?.descTitle = selectResult
    orignalFilterBean?.isSelected = isLeftSelect
    return changeList
  }

  fun reset(): ArrayList<ImageFilterBean> {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "8")) {
      return surgeon!!.`surgeon$dispatch`("8", arrayOf(this)) as ArrayList<ImageFilterBean>
    }
    //向上回显
    orignalFilterBean?.isSelected = false
    orignalFilterBean?.descTitle = ""
    var result = ArrayList<ImageFilterBean>()
    // Left flags are cleared unconditionally, but only children that were true are cleared and
    // returned. The click maps and state lists are not touched here.
    orignalFilterBean?.children?.forEach {
      it.isSelected = false
      it.run {
        if (children != null) {
          children?.forEach { item ->
            item.run {
              if (isSelected) {
                isSelected = false
                result.add(item)
              }
            }
          }
        }
      }
    }
    return result
  }

  /**
   * Null by default, so every method runs its own body unless this is set.
   */
  companion object {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
  }
}
