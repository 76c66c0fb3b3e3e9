/*
 * Shows the child options of one filter group in a list, binding each row with its checked flag
 * from stateArray and turning taps into state changes that are reported to OnRightChildClick. The
 * data list and the parallel Boolean list are the caller's own objects, held by reference, so
 * toggles made on click change the caller's state list directly. Every row uses the single
 * viewType given at construction: 1 builds a description holder, and any other value builds a
 * plain child holder. Each override first passes its own id to InstrumentAPI.support; when that
 * returns true, the call goes to surgeonFlag's dispatch and the local body is skipped.
 */
package filter.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightGroupChildDescViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightGroupChildViewHolder
import com.alibaba.wireless.nav.Navn

/**
 * 右侧属性集合
 * */
class ChildListAdapter(private val mListData: ArrayList<ImageFilterBean>,private val stateArray: ArrayList<Boolean>, private val groupPosition: Int, private val viewType: Int,
                            private val singleChoice: Boolean,
                            private val childClick: OnRightChildClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Holds the bean of the row most recently unchecked by a single-choice toggle, not the newly
     * checked one. It starts null and nothing here clears it, so clicks that clear nothing pass on
     * the older value.
     */
    private var selectedBean: ImageFilterBean? = null

    /**
     * Static and shared by every ChildListAdapter and by ItemClickListener, which reads it without
     * an adapter instance.
     */
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * 数量
     * */
    override fun getItemCount(): Int {
       return if(InstrumentAPI.support(surgeonFlag, "15")){
            surgeonFlag?.`surgeon$dispatch`("15", arrayOf<Any>(this)) as Int
        }else {
            mListData.size
        }
    }

    /**
     * 视图展示类型
     * */
    override fun getItemViewType(position: Int): Int {
       return if(InstrumentAPI.support(surgeonFlag, "13")){
            surgeonFlag?.`surgeon$dispatch`("13", arrayOf<Any>(this, Integer.valueOf(position))) as Int
        }else {
            viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(InstrumentAPI.support(surgeonFlag, "16")){
             surgeonFlag?.`surgeon$dispatch`("16", arrayOf<Any>(this, holder, Integer.valueOf(position)))
        }else {
            val item = mListData[position]
            // The state list may be shorter than the data list; rows past its end are bound as
            // unchecked instead of throwing.
            val check = position < stateArray.size && stateArray[position]

            // A holder of any other type gets no bind, but it still gets the click listener below.
            when (holder) {
                is ImageRightGroupChildDescViewHolder -> {
                    holder.bind(item, check)
                }
                is ImageRightGroupChildViewHolder -> {
                    holder.bindBean(item, check)
                }

            }
            // A new listener is attached on every bind, capturing this item and position. Toggles
            // end in notifyDataSetChanged, which rebinds every row, so captured positions are
            // refreshed.
            holder.itemView.setOnClickListener(ItemClickListener(item, this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(InstrumentAPI.support(surgeonFlag, "14")){
            surgeonFlag?.`surgeon$dispatch`("14", arrayOf(this, parent, viewType)) as RecyclerView.ViewHolder
        } else{
            // This viewType is the parameter, but it always equals the constructor value because
            // getItemViewType returns that value for every position.
            if (viewType == 1) {
                ImageRightGroupChildDescViewHolder(parent.context, R.layout.quick_image_all_filte_right_child_desc, parent)
            } else {
                ImageRightGroupChildViewHolder(parent.context, R.layout.quick_image_all_filte_right_child, parent)
            }
        }
    }



    /**
     * Nested but not inner, so it reaches the adapter's private fields only through the adapter
     * reference it is given.
     */
    private class ItemClickListener(
        private val item: ImageFilterBean,
        private val adapter: ChildListAdapter,
        private val index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if(InstrumentAPI.support(surgeonFlag, "19")){
                surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any>(item,  adapter, Integer.valueOf(index), v))
            }else {
                // A skip-choice row only navigates to its linkUrl through Navn. The toggle below
                // excludes it, but it is still reported to childClick.
                if ("skip-choice" == item.type) {
                    Navn.from().to(Uri.parse(item.linkUrl))
                }
                val viewType = adapter.viewType
                val stateArray = adapter.stateArray
                // Worked cases: with multi-choice states [true, true], tapping index 1 gives
                // [true, false]. That yields true when viewType is 2, because index 0 is still
                // checked, and false when viewType is 1.
                var changeCheck = if(InstrumentAPI.support(surgeonFlag, "17")){
                    surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any>(adapter, Integer.valueOf(index))) as Boolean
                }else {
                    if (index < stateArray.size && "skip-choice" != adapter.mListData[index].type) {
                        stateArray[index] = !stateArray[index]
                        // In single-choice mode, checking a row clears every other checked row.
                        // For example, states [true, false, false] with index 2 tapped become
                        // [false, false, true], and selectedBean becomes item 0.
                        if (adapter.singleChoice && stateArray[index]) {
                            for ((indexChild, value) in stateArray.withIndex()) {
                                if ((indexChild != index) && value) {
                                    stateArray[indexChild] = false
                                    adapter.selectedBean = adapter.mListData[indexChild]
                                }
                            }
                        }
                        // The whole list is refreshed because single choice may have changed any
                        // row, not just the tapped one.
                        adapter.notifyDataSetChanged()
                    }

                    // 当前项未选中时，非描述类型只要还有其他选中项也算有选中
                    (index < stateArray.size) && (stateArray[index] || (viewType != 1 && stateArray.any { it }))
                }

                // An index past the state list is reported as unchecked, matching how the row
                // was bound.
                adapter.childClick.onChildClick(adapter.groupPosition, changeCheck, item, index < stateArray.size && stateArray[index], index, adapter.selectedBean)
            }
        }
    }
}
