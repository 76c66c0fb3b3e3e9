/*
 * Supplies rows for the sort pop-up list by binding each SortBean in mListData to a
 * SortPopViewHolder. All holders are built from one item layout and share one click listener.
 * resetData replaces the list by editing mListData in place and then refreshing every row, while
 * assigning mListData directly triggers no refresh. Each member first asks InstrumentAPI and, when
 * support is reported, routes the call to surgeonFlag instead.
 */
package com.alibaba.wireless.newsearch.result.view.tab.pop

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.bar.pop.SortPopViewHolder

class SortPopAdapter(mListData: ArrayList<SortBean> = ArrayList(), private var onClickListener: View.OnClickListener) : RecyclerView.Adapter<SortPopViewHolder>() {

    /**
     * The getter and setter are routed as well; when the setter is routed, the field keeps its old
     * list.
     */
    var mListData = mListData
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as ArrayList<SortBean>
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, value))
            } else {
                field = value
            }
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortPopViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, parent, viewType)) as SortPopViewHolder
        }
        return SortPopViewHolder(parent.context, parent, R.layout.quick_sort_pop_item_view, onClickListener, "13", "40")
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as Int
        }
        return mListData.size
    }

    override fun onBindViewHolder(holder: SortPopViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this, holder, position))
        } else {
            // update data
            holder.bind(mListData[position])
        }
    }

    fun resetData(data: ArrayList<SortBean>?) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, data))
            return
        }
        // The existing list is cleared and refilled rather than swapped, so a list handed to the
        // constructor changes too. Passing mListData itself leaves it empty, because the clear
        // runs first. Null or empty data clears every row.
        this.mListData.clear()
        data?.let {
            if (data.isNotEmpty()) {
                this.mListData.addAll(data)
            }
        }
        notifyDataSetChanged()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
