/*
 * Lists search type keys as Chinese labels and reports the raw key of a tapped row to the listener
 * set through setItemClickListener. Each row's text view carries its key as its tag, and the
 * adapter itself is the click listener that reads that tag back.
 */
package com.alibaba.wireless.buyerorder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

class SearchPopAdapter(val items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {

    private var itemClickListener: ((result: String) -> Unit)? = null

    fun setItemClickListener(itemClickListener: (result: String) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_specify_search_type, parent, false)
        return SearchPopViewHolder(view);
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SearchPopViewHolder
        // The tag keeps the key, not the label, so the callback gets values such as "trackingNo".
        holder.typeView.tag = items[position]
        holder.typeView.setOnClickListener(this)

        // Unknown keys show an empty label but stay clickable with their key.
        holder.typeView.text = when (items[position]) {
            "receiverTel" -> "手机号"; "receiverName" -> "收件人"; "trackingNo" -> "运单号";
            "sellerLoginId" -> "商家名"
            else -> ""
        }
    }

    override fun onClick(v: View?) {
        // With no listener set, a click does nothing.
        itemClickListener?.invoke(v?.tag.toString())
    }

    inner class SearchPopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeView: TextView

        init {
            this.typeView = view.findViewById(R.id.tv_search_type)
        }
    }

}
