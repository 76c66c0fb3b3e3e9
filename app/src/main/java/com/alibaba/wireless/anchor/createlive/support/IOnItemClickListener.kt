/*
 * Listener that receives a HistoryCoverAdapter.HistoryCoverViewHolder itself rather than a data
 * bean.
 */
package com.alibaba.wireless.anchor.createlive.support

interface IOnItemClickListener {
    fun onItemClick(viewHolder: HistoryCoverAdapter.HistoryCoverViewHolder)
}
