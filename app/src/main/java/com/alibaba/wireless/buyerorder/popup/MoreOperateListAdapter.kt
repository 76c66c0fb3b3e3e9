/*
 * Lists extra order actions in a RecyclerView, with the adapter itself acting as the click
 * listener for every row's text view. bind() stores each item as a tag on its row, and onClick
 * reads that tag back. onClick sends a tracking event built from clickData and spmBase, runs the
 * action chosen by the item type, and then forwards the click to the outer listener. clickData and
 * spmBase are read at click time, and they are reported as empty strings if they were never set.
 */
package com.alibaba.wireless.buyerorder.popup

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.widget.DXCbuOrderListEventEventHandler
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.title.SpmHelper
import app.dispatch.MoreOperateItem

class MoreOperateListAdapter(private val context: Context,
                             private val clickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * This list is handed out through getDataList(), so callers fill it directly and must notify
     * the adapter themselves.
     */
    private val dataList: MutableList<MoreOperateItem> = ArrayList()
    private var clickData: String? = null
    private var spmBase: String? = null

    fun setClickData(clickData: String?) {
        this.clickData = clickData
    }

    fun setSpmBase(spmBase: String?) {
        this.spmBase = spmBase
    }

    fun getDataList(): MutableList<MoreOperateItem> {
        return dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_operate, parent, false)
        return MoreOperateVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MoreOperateVH
        // The last row hides its divider.
        vh.bind(dataList.get(position), position === itemCount - 1)
    }

    override fun onClick(v: View?) {
        // Clicks on other views are ignored and never reach the outer listener.
        if (v != null && v.id == R.id.tv_operate) {
            // click
            val item = v.getTag(R.id.more_operate) as? MoreOperateItem
            // A row with no item tag gets no tracking, no action and no close.
            if (item == null) {
                return
            }
            val args: MutableMap<String?, String?> = LinkedHashMap()
            // ut
            val click = clickData
            // A null spm result from the helper is sent as an empty string.
            val spm = SpmHelper.replaceDotSegment(3, spmBase, item.type)
            args.put("click_data", if (click == null) "" else click)
            args.put("spm-cnt", if (spm == null) "" else spm)
            // The event name joins the type and order id. For example, type
            // "canBuyerModifyAddress" with order "123" gives "more_canBuyerModifyAddress_123".
            DataTrack.getInstance().viewClick("", "more_" + item.type + "_" + item.orderId, args)
            // jump
            if (item.url.isNotBlank()) {
                // Add-cart goes to the parser only for "mtop:" urls. Other add-cart urls fall
                // through to generic Uri navigation.
                if ("canBuyerAddCart" == item.type && item.url
                        .startsWith("mtop:")
                ) {
                    DXCbuOrderListEventEventHandler.addCarForParser(item.url)
                } else if ("canBuyerExtendReceiveTime" == item.type) {
                    DXCbuOrderListEventEventHandler.extendTakeGoods(item.orderId, item.url)
                } else if ("canBuyerModifyAddress" == item.type) {
                    DXCbuOrderListEventEventHandler.changeAddress(item.orderId, item.url)
                } else {
                    val parse: Uri = Uri.parse(item.url)
                    Navn.from().to(parse)
                }
            }
            // close
            clickListener.onClick(v)
        }
    }

    inner class MoreOperateVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val operateTv: TextView
        val divider: View

        init {
            operateTv = itemView.findViewById(R.id.tv_operate)
            divider = itemView.findViewById(R.id.iv_divider)
            // All rows share this listener. Each click resolves its item from the tag written in
            // bind, so a recycled holder reports the item it is currently showing.
            operateTv.setOnClickListener(this@MoreOperateListAdapter)
        }

        fun bind(bean: MoreOperateItem, last: Boolean) {
            val name = bean.name
            operateTv.setText(name)
            // This tag key must match the one onClick reads.
            operateTv.setTag(R.id.more_operate, bean)
            if (last) {
                divider.setVisibility(View.GONE)
            } else {
                divider.setVisibility(View.VISIBLE)
            }
        }
    }
}
