/*
 * Shows each SpecifySearchData as a tile with an icon and a label, and turns a tap into a
 * search-key callback. Binding loads the icon through the image service, sets the text, and stores
 * the data item in the view's tag. One shared click listener reads that tag back, logs a tracking
 * event, then calls the callback with the matching key. The callback is optional, so until
 * setCallBack is called a tap is only tracked.
 */
package com.alibaba.wireless.buyerorder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

class SpecifySearchAdapter(private val mSpecifySearchList: List<SpecifySearchData>) : RecyclerView.Adapter<SpecifySearchAdapter.SpecifySearchViewHolder>(), View.OnClickListener {
    /**
     * Fetched once when the adapter is created; the cast throws if the lookup returns null or some
     * other type.
     */
    private val mImageService: ImageService
    var mCallBack: ((String) -> Unit)? = null
    inner class SpecifySearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var specifySearchIconView: ImageView
        var specifySearchTextView: TextView

        init {
            specifySearchIconView = itemView.findViewById(R.id.specify_search_icon)
            specifySearchTextView = itemView.findViewById(R.id.specify_search_tv)
        }
    }

    init {
        mImageService = ServiceManager.get(ImageService::class.java) as ImageService
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecifySearchViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_order_list_specify_search, parent, false)
        val view = itemView.findViewById<View>(R.id.item_specify_search) as FrameLayout
        return SpecifySearchViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mSpecifySearchList.size
    }

    fun setCallBack(callBack: (String) -> Unit) {
        mCallBack = callBack
    }

    override fun onBindViewHolder(holder: SpecifySearchViewHolder, position: Int) {
        mImageService.bindImage(holder.specifySearchIconView, mSpecifySearchList[position].iconUrl)
        holder.specifySearchTextView.text = mSpecifySearchList[position].text
        // All items share this adapter as their listener. The tag is set again on every bind, so a
        // recycled view reports the data for its current position.
        holder.itemView.setOnClickListener(this@SpecifySearchAdapter)
        holder.itemView.tag = mSpecifySearchList[position]
    }

    override fun onClick(v: View?) {
        // Falls back to an empty string when the tag is missing or has the wrong type, so the
        // tracking call always runs.
        var searchType = (v?.tag as? SpecifySearchData)?.searchType ?: ""
        OrderListSearchInputFragment.trackSearchClick("search_type_switch",searchType)
        // These keys match the ones built by OrderListSpecifySearchView. For example, a tile
        // tagged "receiverTel" invokes the callback with "receiverTel", while any other key or a
        // missing tag reaches else and no callback runs.
        when (v?.tag.let { (v?.tag as? SpecifySearchData)?.searchType }) {
            "sellerLoginId" -> {
                mCallBack?.invoke("sellerLoginId")
            }
            "receiverName" -> {
                mCallBack?.invoke("receiverName")
            }
            "receiverTel" -> {
                mCallBack?.invoke("receiverTel")
            }
            "trackingNo" -> {
                mCallBack?.invoke("trackingNo")
            }
            else -> {

            }
        }

    }
}
