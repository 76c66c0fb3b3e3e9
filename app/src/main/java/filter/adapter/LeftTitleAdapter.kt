/*
 * Drives the left column of filter group titles: it keeps its own copy of the group beans, one
 * selected index and a parallel list of red-point flags, and binds each row with whether it is
 * selected and flagged. Every row shares the one click listener from the constructor, and bind
 * also receives the row position. setData replaces the rows and refreshes, and setSelectedIndex
 * moves the highlight. setRedPointStates swaps the flags without a refresh, so new flags appear
 * only on the next rebind. Each override is first offered to surgeonFlag's dispatch through
 * InstrumentAPI.support, as in the other adapters.
 */
package filter.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageLeftTitleViewHolder

class LeftTitleAdapter(private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<ImageLeftTitleViewHolder>() {
    /**
     * Filled by copying in setData, so later changes to the caller's list do not show here until
     * setData runs again.
     */
    val mListData = ArrayList<ImageFilterBean>()
    /**
     * Starts at 0 and is not reset by setData. A new, shorter list keeps the old index, and then
     * no row is highlighted.
     */
    private var selectedIndex = 0

    /**
     * Held by reference, so flag changes the caller makes to this same list appear on the next
     * bind.
     */
    private var redPointStateList = ArrayList<Boolean>()

    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }


    /**
     *  设置选中下标
     *  @param selectedIndex 下标
     * */
    fun setSelectedIndex( selectedIndex: Int){
        if(InstrumentAPI.support(surgeonFlag, "6")){
            surgeonFlag?.`surgeon$dispatch`("6", arrayOf<Any>(this, Integer.valueOf(selectedIndex)))
        }else {
            // Out-of-range indexes are ignored. On an empty list, size - 1 is -1, so every index
            // is rejected.
            if (selectedIndex < 0 || selectedIndex > mListData.size - 1) {
                return
            }
            this.selectedIndex = selectedIndex
            notifyDataSetChanged()
        }
    }

    /**
     * 设置数据
     * @param list 左侧
     * @param leftRedPointStateList 状态
     * */
    fun setData( list: ArrayList<ImageFilterBean>,  leftRedPointStateList: ArrayList<Boolean>){
        if(InstrumentAPI.support(surgeonFlag, "8")){
            surgeonFlag?.`surgeon$dispatch`("8", arrayOf<Any>(this, list, leftRedPointStateList))
        }else {
            this.redPointStateList = leftRedPointStateList
            mListData.clear()
            if (!list.isEmpty()) {
                mListData.addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 设置数据
     * @param leftRedPointStateList 状态
     * */
    fun setRedPointStates(leftRedPointStateList: ArrayList<Boolean>){
       if(InstrumentAPI.support(surgeonFlag, "7")){
            surgeonFlag?.`surgeon$dispatch`("7", arrayOf<Any>(this, leftRedPointStateList))
        }else {
            // There is no notifyDataSetChanged here, so rows already shown keep their old
            // red-point state until they are rebound.
            this.redPointStateList = leftRedPointStateList
        }
    }


    override fun getItemCount(): Int {
        if(InstrumentAPI.support(surgeonFlag, "4")){
           return  surgeonFlag?.`surgeon$dispatch`("4", arrayOf<Any>(this)) as Int
        }else {
            return mListData.size
        }
    }

    override fun onBindViewHolder(holder: ImageLeftTitleViewHolder, position: Int) {
        if(InstrumentAPI.support(surgeonFlag, "5")){
            surgeonFlag?.`surgeon$dispatch`("5", arrayOf(this, holder, position))
        }else {
            val filterBean = mListData[position]
            val selected = position == selectedIndex
            // A flag list shorter than the data list shows no red point on the remaining rows.
            val state = redPointStateList.size > position && redPointStateList[position]
            holder.bind(filterBean, position, selected, state, onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageLeftTitleViewHolder {
        return if(InstrumentAPI.support(surgeonFlag, "3")){
            surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, parent, viewType)) as ImageLeftTitleViewHolder
        } else{
            ImageLeftTitleViewHolder(parent.context, R.layout.quick_image_filter_city_left_text, parent)
        }
    }
}
