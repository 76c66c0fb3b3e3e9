/*
 * Binds a list of `NormalHeaderItem` to `UpNewHeaderItemView` rows and marks the row at
 * `selectedPosition` as selected. Tapping any other row tells the listener and swaps the sticky
 * `DoneEvent` on the default EventBus. Every bind also sends an exposure track built from the
 * item's `trackInfo`. `setListData` does not notify, while `setSelectedPosition` triggers a full
 * rebind. A tap never changes `selectedPosition` itself; it only changes when
 * `setSelectedPosition` is called.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.ut.DataTrack
import de.greenrobot.event.EventBus
import app.event2.DoneEvent
import headermodel.NormalHeaderItem
import logging.AppLog
import java.util.HashMap

class UpNewNormalHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until `setListData` is called, and `getItemCount` reports 0 while it is null.
     */
    private var listData: List<NormalHeaderItem>?=null

    private var selectedListener: IUpNewHeaderItemSelectedListener? = null
    /**
     * Starts at 0, so the first item shows as selected until told otherwise.
     */
    private var selectedPosition = 0

    fun setListData(listData: List<NormalHeaderItem>) {
        this.listData = listData
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is needed so that both the old and the new selected rows redraw.
        notifyDataSetChanged()
    }

    fun setSelectedListener(selectedListener: IUpNewHeaderItemSelectedListener) {
        this.selectedListener = selectedListener
    }

    override fun getItemCount(): Int {
        return this.listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // `onCreateViewHolder` only ever creates a `HeaderItemHolder`, so this cast matches every
        // holder this adapter produces.
        val itemHolder = holder as HeaderItemHolder
        val upNewModel = this.listData?.get(position)
        upNewModel?.run {
            itemHolder.headerView.headerText.text = title
            itemHolder.headerView.setImageUrl(avatar)
            itemHolder.headerView.setOnClickListener {
                // 当前标签索引不同才跳转并发送刷新事件
                if (selectedPosition != position) {
                    selectedListener?.onSelected(position, this)
                    // 刷新接口
                    EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
                    // The flag is true only for the last item. For example, with 5 items, tapping
                    // position 4 gives 5 == 4 + 1, which is true.
                    EventBus.getDefault().postSticky(DoneEvent(itemCount == position + 1, position))
                }
            }
            // This runs on every bind, including rebinds caused by `notifyDataSetChanged`, so the
            // same item can be reported more than once.
            viewExpose(position, this)

            if (position == selectedPosition) {
                itemHolder.headerView.isSelected = true
            } else {
                itemHolder.headerView.isSelected = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = UpNewHeaderItemView(parent.context)
        return HeaderItemHolder(view)
    }

    internal class HeaderItemHolder(val headerView: UpNewHeaderItemView) :
        RecyclerView.ViewHolder(headerView)

    private fun viewExpose(position: Int, upNewModel: NormalHeaderItem) {
        val trackMap: HashMap<String, String> = HashMap()
        try {
            // If `trackInfo` is null or "expoArgs" is missing, a NullPointerException is thrown
            // here, caught below and logged, and no exposure is sent.
            val spm = upNewModel.trackInfo!!.getString("spmd")
            trackMap["spm-cnt"] = spm
            // shopId要从expo拿，并不是memberId
            val shopId = upNewModel.trackInfo!!.getJSONObject("expoArgs").getString("shop_id")
            trackMap["shop_id"] = shopId
            DataTrack.getInstance().viewExpose("", "/1688.guanzhunew.shop_tab", 0, trackMap)
        } catch (e: Exception) {
            AppLog.errorThrowable("UpNewNormalHeaderAdapter", "viewExpose error", e)
        }

    }
}
