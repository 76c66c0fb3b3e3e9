/*
 * Single-method callback that hands a nullable HistoryCoverBean to its implementer.
 */
package com.alibaba.wireless.anchor.createlive.support

interface IItemCallback {
    fun onItem(data: HistoryCoverBean?)
}
