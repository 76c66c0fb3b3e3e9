/*
 * Single-method listener that hands a nullable HistoryTitleBean to its implementer.
 */
package com.alibaba.wireless.anchor.createlive.support

interface ITitleItemClickListener {
    fun onItemClick(data: HistoryTitleBean?)
}
