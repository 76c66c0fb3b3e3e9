/*
 * Lays out the right column of a filter panel as one row per group bean, choosing a price,
 * quantity or property layout from the bean's type string. It keeps a copy of the group list, a
 * per-group list of child check states, and the current minimum-order quantity and price-range
 * strings. Each bind hands these to the row holder together with the two callbacks. setData
 * replaces all of this and refreshes the list, while setPriceRange and setQuantityBegin only store
 * new strings, which are picked up by the next bind. Each method is first offered to surgeonFlag's
 * dispatch through InstrumentAPI.support; the ids are counted per class, so the same id string
 * appears in other adapters.
 */
package filter.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnPriceAndQuantityChange
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightGroupPriceViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightGroupPropertyViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightGroupTradeViewHolder

class RightGroupAdapter(private val childClick: OnRightChildClick, private val priceAndQuantityChange: OnPriceAndQuantityChange) : RecyclerView.Adapter<ViewHolder>() {
    private val mListData = ArrayList<ImageFilterBean>()
    /**
     * All three strings stay empty until setData or one of the two setters provides values.
     */
    private var quantityBegin = ""
    private var priceStart = ""
    private var priceEnd = ""

    /**
     * getItemViewType maps quantity-choice to 1 and price-choice to 2; every other type maps to 0,
     * which onCreateViewHolder builds as a property row.
     */
    private val viewTypeTrade = 1
    private val viewTypePrice = 2

    /**
     * The outer index matches the group position. Each inner list is passed to its holder as the
     * same object, not a copy.
     */
    private var rightChildStateList = ArrayList<ArrayList<Boolean>>()

    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * 更新数据
     * @param list 数据
     * @param rightChildStateList 状态集合
     * @param quantityBegin 需要传递的起订量值
     * @param priceStart 价格区间，最小值
     * @param priceEnd 最大值
     *
     * */
    fun setData( list: ArrayList<ImageFilterBean>?,  rightChildStateList: ArrayList<ArrayList<Boolean>>,
                       quantityBegin: String,  priceStart: String,  priceEnd: String) {
        if(InstrumentAPI.support(surgeonFlag, "11")){
           surgeonFlag?.`surgeon$dispatch`("11", arrayOf(this, list, rightChildStateList, quantityBegin, priceStart, priceEnd))
        }else {
            // All values are stored before the refresh, so the rebinding that notifyDataSetChanged
            // triggers sees the new price and quantity strings.
            this.quantityBegin = quantityBegin
            this.priceStart = priceStart
            this.priceEnd = priceEnd
            this.rightChildStateList = rightChildStateList
            mListData.clear()
            // A null or empty list leaves the column with no rows.
            if (list != null && list.isNotEmpty()) {
                mListData.addAll(list)
            }
            notifyDataSetChanged()
        }
    }


    /**
     * 设置内容
     * @param priceStart 价格区间，最小值
     * @param priceEnd 最大值
     *
     * */
    fun setPriceRange(priceStart: String, priceEnd: String) {
        // No refresh happens here; holders already on screen keep their current text until they
        // are rebound.
        if(InstrumentAPI.support(surgeonFlag, "13")){
            surgeonFlag?.`surgeon$dispatch`("13", arrayOf<Any>(this, priceStart, priceEnd))
        }else {
            this.priceStart = priceStart
            this.priceEnd = priceEnd
        }
    }

    /**
     * 设置起订量值
     * @param quantityBegin 数值
     *
     * */
    fun setQuantityBegin(quantityBegin: String){
        if(InstrumentAPI.support(surgeonFlag, "12")){
            surgeonFlag?.`surgeon$dispatch`("12", arrayOf<Any>(this, quantityBegin))
        }else {
            this.quantityBegin = quantityBegin
        }
    }

    /**
     * 获取数量
     * */
    override fun getItemCount(): Int {
      return  if(InstrumentAPI.support(surgeonFlag, "9")){
            surgeonFlag?.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Int
        }else {
            mListData.size
        }
    }

    /**
     * 确认视图类型
     * */
    override fun getItemViewType(position: Int): Int {
      return  if(InstrumentAPI.support(surgeonFlag, "10")){
            surgeonFlag?.`surgeon$dispatch`("10", arrayOf<Any>(this, Integer.valueOf(position))) as Int
        }else {
            val bean = mListData[position]
            return if ("price-choice" == bean.type) {
                viewTypePrice
            } else if ("quantity-choice" == bean.type) {
                viewTypeTrade
            } else {
                0
            }
        }
    }

    /**
     * 内容展示
     * */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if(InstrumentAPI.support(surgeonFlag, "8")){
           surgeonFlag?.`surgeon$dispatch`("8", arrayOf<Any>(this, viewHolder, Integer.valueOf(position)))
        }else {
            val filterBean = mListData[position]
            // True only for tree-choice beans, and it is passed only to the property holder.
            val tree = "tree-choice" == filterBean.type


            // A group with no entry in rightChildStateList is not bound at all, so that holder
            // keeps whatever it showed before.
            if (position < rightChildStateList.size) {
                if (viewHolder is ImageRightGroupPropertyViewHolder) {
                    viewHolder.bindBean(tree, filterBean, rightChildStateList[position], childClick)
                } else if (viewHolder is ImageRightGroupTradeViewHolder) {
                    viewHolder.bind(filterBean, rightChildStateList[position], quantityBegin, priceAndQuantityChange)
                } else if (viewHolder is ImageRightGroupPriceViewHolder) {
                    // True only when the price row is the second-to-last group. For example, with
                    // 5 groups only position 3 qualifies, and with a single group size - 2 is -1,
                    // so it is never true.
                    val end = position == mListData.size - 2
                    viewHolder.bindPriceState(end, priceStart, priceEnd, filterBean, rightChildStateList[position], priceAndQuantityChange)
                }
            }
        }
    }

    /**
     * 创建视图
     * */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      return if(InstrumentAPI.support(surgeonFlag, "7")){
          surgeonFlag?.`surgeon$dispatch`("7", arrayOf(this, parent, viewType)) as ViewHolder
      } else{
          // Type 0 or any unknown value falls through to the property layout.
          if (viewType == viewTypeTrade) {
              ImageRightGroupTradeViewHolder(parent.context, R.layout.quick_image_all_filter_right_trade, parent)
          } else if (viewType == viewTypePrice) {
              ImageRightGroupPriceViewHolder(parent.context, R.layout.quick_image_all_filter_right_price, parent)
          } else {
              ImageRightGroupPropertyViewHolder(parent.context, R.layout.quick_image_all_filter_right_property, parent)
          }
      }
    }
}
