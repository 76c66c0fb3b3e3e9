/*
 * Shows a row of keyword strings, each inflated from one item layout and bound with its position,
 * its text and a shared isLight flag. update copies the given list into mData, stores the flag and
 * refreshes every row, so later changes to the caller's list show only after the next update.
 * Clicks reach the supplied listener through a wrapper. Each member defers to surgeonFlag when
 * InstrumentAPI reports support.
 */
package com.alibaba.wireless.newsearch.result.view.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.uikit.OnExtendKeywordClickListener

class NavKeywordAdapter(private var onExtendKeywordClickListener: OnExtendKeywordClickListener) : RecyclerView.Adapter<NavKeywordViewHolder>() {
    private val mData = ArrayList<String>()
    /**
     * Applied to all rows alike, and changed only through update.
     */
    private var isLight = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavKeywordViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, parent, viewType)) as NavKeywordViewHolder
        }
        val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.quick_title_item_keyword, parent, false)
        // The holder takes the aksearch listener type, so this lambda adapts it and forwards
        // position and keyword unchanged to the newsearch listener given to the adapter.
        return NavKeywordViewHolder(inflate, com.alibaba.wireless.search.aksearch.uikit.OnExtendKeywordClickListener { position, keyword -> onExtendKeywordClickListener.onClick(position, keyword) })
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Int
        }
        return mData.size
    }

    override fun onBindViewHolder(holder: NavKeywordViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, holder, position))
        } else {
            holder.update(position, mData[position], isLight)
        }
    }

    fun update(data: List<String>, isLight: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this, data, isLight))
            return
        }
        mData.clear()
        mData.addAll(data)
        this@NavKeywordAdapter.isLight = isLight
        notifyDataSetChanged()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
