/*
 * Shows a horizontal list of NormalHeaderItem headers through an UpNewNormalHeaderAdapter created
 * with the view, and passes the list data, the selection listener, the selected position and
 * refresh calls straight to whichever adapter is currently stored. getScrollOffset and
 * scrollToPositionWithOffset form a pair for saving and restoring the scroll place. Each method
 * first asks InstrumentAPI whether surgeonFlag handles its id. If it does, the call is forwarded
 * there and the local body is skipped.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.widget.SafeRecyclerView
import headermodel.NormalHeaderItem

class UpNewNormalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SafeRecyclerView(context, attrs, defStyleAttr) {

    /**
     * This field is the adapter the class drives; init passes it to super.setAdapter, and setAdapter
     * below attaches any replacement to the view as well.
     */
    private var adapter = UpNewNormalHeaderAdapter()

    /**
     * Swaps the stored reference that the list and selection methods act on and attaches it to
     * the view through super.setAdapter.
     */
    fun setAdapter(adapter: UpNewNormalHeaderAdapter) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, adapter))
            return
        }

        // Storing before attaching keeps setListData, the selection methods and
        // notifyDataSetChanged aimed at the adapter that is on screen; data and listeners handed
        // to the previous adapter are not copied to the new one.
        this.adapter = adapter
        super.setAdapter(adapter)
    }

    fun getHeaderAdapter(): UpNewNormalHeaderAdapter {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(
                this
            )) as UpNewNormalHeaderAdapter
        }

        return adapter
    }

    fun setListData(listData: List<NormalHeaderItem>) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, listData))
            return
        }

        this.adapter.setListData(listData)
    }

    fun setUpNewHeaderSelectedListener(selectedListener: IUpNewHeaderItemSelectedListener) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, selectedListener))
            return
        }

        this.adapter.setSelectedListener(selectedListener)
    }

    fun setSelectedPosition(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(
                this,
                position
            ))
            return
        }

        this.adapter.setSelectedPosition(position)
    }

    fun notifyDataSetChanged() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(
                this
            ))
            return
        }

        // Refreshes only the stored header adapter, so a different adapter attached some other way
        // would not be refreshed by this call.
        adapter.notifyDataSetChanged()
    }

    fun getScrollOffset(): Pair<Int, Int> {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this)) as Pair<Int, Int>
        }

        // The cast relies on the LinearLayoutManager installed in init; replacing it with a
        // different layout manager makes this line throw.
        val lm = this.layoutManager as LinearLayoutManager
        val pos = lm.findFirstVisibleItemPosition()
        // For example, item 3 scrolled 40 px past the left edge gives Pair(3, -40); with no items
        // the position is RecyclerView.NO_POSITION, no view is found and the offset falls back to
        // 0.
        val view = lm.findViewByPosition(pos)

        return Pair(
            pos,
            if (view != null) view.left else 0
        )
    }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(
                this,
                position,
                offset
            ))
            return
        }

        val lm = this.layoutManager as LinearLayoutManager
        // Feeding back the pair from getScrollOffset, such as (3, -40), puts item 3's start 40 px
        // before the list's start edge, which restores the saved place.
        lm.scrollToPositionWithOffset(position, offset)
    }

    companion object {
        private val TAG = "UpNewNormalRecyclerView"
        /**
         * Lives in the companion, so one value serves the forwarding checks of every instance.
         */
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }

    init {
        // The adapter field is declared above this block, so its initializer has already run and a
        // real adapter is attached here.
        super.setAdapter(adapter)
        // Horizontal and not reversed, so getScrollOffset reads the left edge as the offset from
        // the list's start.
        val layoutManger = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        this@UpNewNormalRecyclerView.layoutManager = layoutManger
    }
}
