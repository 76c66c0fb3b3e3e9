/*
 * Binds header items to UpNewFloatHeaderItemView cells and tracks one selected position. A click
 * on another cell, or a call to selectNext(), reports the position to the selection listener and
 * replaces the sticky DoneEvent on EventBus with one for that position. The highlight itself moves
 * only when setSelectedPosition() is called, which rebinds every cell.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.workbench.v2.upnew.floattab.UpNewFloatHeaderItemView
import de.greenrobot.event.EventBus
import app.event2.DoneEvent
import headermodel.NormalHeaderItem

class UpNewFloatHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first item is highlighted until told otherwise.
     */
    private var selectedPosition: Int = 0
    private var listData: List<NormalHeaderItem>? = null
    private var selectedListener: IUpNewHeaderItemSelectedListener? = null

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Moves the selection to the next item, if there is one, and posts the sticky event for it.
     */
    fun selectNext() {
        val data = listData
        // Stops at the last index: with 3 items and position 2, nothing happens.
        if (data != null && selectedPosition < data.size - 1) {
            selectedPosition++
            selectedListener?.onSelected(selectedPosition, listData!![selectedPosition])
            EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
            // The flag is true when the new position is the last item: with 3 items, position 2
            // gives 3 == 3.
            EventBus.getDefault().postSticky(
                DoneEvent(
                    itemCount == selectedPosition + 1,
                    selectedPosition
                )
            )
        }
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged or setSelectedPosition afterwards to
     * redraw.
     */
    fun setListData(listData: List<NormalHeaderItem>) {
        this.listData = listData
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setSelectedListener(selectedListener: IUpNewHeaderItemSelectedListener) {
        this.selectedListener = selectedListener
    }

    override fun getItemCount() = listData?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderItemHolder(UpNewFloatHeaderItemView(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerItem = listData?.get(position)

        with(holder as HeaderItemHolder) {
            headerItem?.run {
                this@with.floatItemView.headerText.text = this.title

                this@with.floatItemView.setOnClickListener {
                    // Clicking the cell that is already selected does nothing, and this handler
                    // never changes selectedPosition.
                    if (selectedPosition != position) {
                        selectedListener?.onSelected(position, headerItem)
                        EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
                        EventBus.getDefault().postSticky(
                            DoneEvent(
                                itemCount == position + 1,
                                position
                            )
                        )
                    }
                }

                // Set on every bind, because recycled holders keep the selected state of their
                // previous position.
                if (position == selectedPosition) {
                    this@with.floatItemView.isSelected = true
                } else {
                    this@with.floatItemView.isSelected = false
                }
            }
        }

    }

    class HeaderItemHolder(
        val floatItemView: UpNewFloatHeaderItemView
    ) : RecyclerView.ViewHolder(floatItemView)
}
