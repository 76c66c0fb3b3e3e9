/*
 * Declares one hook, onMixBatchClosed, for a host to implement.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

interface BaseFragmentCallBack {
    fun onMixBatchClosed()
}
