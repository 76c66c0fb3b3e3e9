/*
 * Shows a list of filter beans in one of two row layouts and keeps each row's selection in the
 * parallel Boolean list stateArray. A click on a row whose type is "skip-choice" opens its linkUrl
 * and leaves its state alone. A click on any other row toggles its state, and in exclusive mode it
 * also clears the other selected rows; the whole list is then redrawn. Every click reports the
 * parent position, whether any selection remains, the bean, its new state and any bean just
 * cleared to childClick. Each method first checks InstrumentAPI.support with the shared
 * surgeonFlag and its own key; if that passes, it hands the call to the dispatch and skips its own
 * body.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.net.Uri
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import com.alibaba.wireless.nav.Navn

//搜索页面-右侧条目列表
class ImageRightGroupChildAdapter(
        var mListData: ArrayList<ImageFilterBean>,
        //右侧的选择状态
        var stateArray: ArrayList<Boolean>,
        var parentPosition: Int,
        //0：文字；1：价格
        var showType: Int = 0,
        //是否互斥
        var isExclType: Boolean = false,
        //点击的时候回调
        var childClick: OnRightChildClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the bean cleared by the most recent exclusive toggle, and the last one in index order
     * if several were cleared; it is reset to null on every click.
     */
    private var unSelectChild: ImageFilterBean? = null

    override fun getItemViewType(position: Int): Int {
        return if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(this, position)) as Int
        } else {
            // Every row gets the same type, so the whole list is either text rows or price rows.
            showType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(this, parent, viewType)) as RecyclerView.ViewHolder
        } else {
            // Only PRICE_TYPE (1) picks the description holder; any other value falls back to the
            // text layout.
            return if (viewType == PRICE_TYPE) {
                //价格
                ImageRightGroupChildDescViewHolder(parent.context, R.layout.quick_image_all_filte_right_child_desc, parent)
            } else {
                //文字
                ImageRightGroupChildViewHolder(parent.context, R.layout.quick_image_all_filte_right_child, parent)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf(this)) as Int
        } else {
            mListData.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this, holder, position))
            return
        }
        val bean = mListData[position]

        // stateArray can be shorter than mListData; rows past its end show as unselected and never
        // toggle.
        val state = if (position < stateArray.size) stateArray[position] else false
        if (holder is ImageRightGroupChildDescViewHolder) {
            holder.bind(bean, state)
        } else if (holder is ImageRightGroupChildViewHolder) {
            holder.bindBean(bean, state)
        }
        holder.itemView.setOnClickListener { v ->
            if (InstrumentAPI.support(surgeonFlag, "19")) {
                surgeonFlag!!.`surgeon$dispatch`("19", arrayOf(bean, this, position, v))
                return@setOnClickListener
            }
            if ("skip-choice" == bean.type) {
                Navn.from().to(Uri.parse(bean.linkUrl))
            }
            // A skip-choice row still passes through here, so page is worked out even though its
            // own state is unchanged.
            val page = selectStateChange(position)

            //点击回调回去
            childClick.onChildClick(parentPosition, page, bean, position < stateArray.size && stateArray[position], position, unSelectChild)
        }
    }

    /**
     * Returns true if the clicked row is now selected. Otherwise, for non-price lists, it returns
     * true if any row is still selected. Example: states [true,false], non-exclusive, click 0
     * gives [false,false] and false. In exclusive mode, clicking 1 gives [false,true], sets
     * unSelectChild to bean 0 and returns true.
     */
    private fun selectStateChange(position: Int): Boolean {
        val page: Boolean
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            page = surgeonFlag!!.`surgeon$dispatch`("17", arrayOf(this, position)) as Boolean
        } else {
            var flag = false
            unSelectChild = null
            if (position < stateArray.size) {
                if ("skip-choice" != mListData[position].type) {
                    stateArray[position] = !stateArray!![position]
                    if (isExclType && stateArray!![position]) {
                        //如果是互斥的话，当我点击了某一个之后
                        //我就应该把别的条目变为非选中的状态
                        for (i in stateArray!!.indices) {
                            if (i == position) {
                                //就是自己
                            } else {
                                //其它，需要判断状态
                                if (stateArray!![i]) {
                                    //原来是选中的状态就改变，否则就保持
                                    stateArray[i] = false
                                    unSelectChild = mListData[i]
                                }
                            }
                        }
                    }
                    // The full redraw covers rows other than the clicked one that exclusive mode
                    // may have changed, and it also rebinds the click listeners.
                    notifyDataSetChanged() //刷新整个列表
                }
                val state = if (stateArray!![position]) true else false
                if (state) {
                    flag = true
                } else if (showType != 1) {
                    //如果不是价格的话
                    for (b in stateArray!!) {
                        if (b!!) {
                            flag = true
                            break
                        }
                    }
                }
            }
            // A position outside stateArray leaves flag false.
            page = flag
        }
        return page
    }


    //重置数据
    fun resetData(data: ArrayList<ImageFilterBean>?) {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf(this, data))
        } else {
            // Appends rather than replaces, and stateArray is not extended, so the added rows show
            // as unselected. Null or empty input only redraws.
            if (data != null && !data.isEmpty()) {
                mListData!!.addAll(data)
            }

            //状态刷新
            notifyDataSetChanged()
        }
    }

    companion object {
        const val TEXT_ITEM = 0
        const val PRICE_TYPE = 1

        /**
         * Kept in the companion object, so all adapter instances share it.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
