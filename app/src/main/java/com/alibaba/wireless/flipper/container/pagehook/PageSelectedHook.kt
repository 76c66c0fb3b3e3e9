package com.alibaba.wireless.flipper.container.pagehook

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.IDataOperator

/**
 * Data lookup works only when the given adapter also implements IDataOperator.
 */
class PageSelectedHook(private val adapter: RecyclerView.Adapter<*>) : PageChangeHook() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Stays null for any other adapter, so the callback must accept null data.
        var data: FlipperComponentData? = null
        if (adapter is IDataOperator) {
            // A position past the end gives null data instead of throwing.
            data = adapter.getDataList().getOrNull(position)
        }
        // Skipped when no callback is set; position 2 passes the third list entry.
        this.mCallback?.onSelected(position, data)
    }

}
