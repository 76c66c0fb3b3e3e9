/*
 * Receives notice when the make-up-order list begins a pull-to-refresh.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

interface MixBatchCallBack {
    fun OnbeginRefresh()
}
