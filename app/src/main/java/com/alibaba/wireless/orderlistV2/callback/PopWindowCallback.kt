/*
 * Two no-argument callbacks that an implementer supplies, one for confirm and one for cancel.
 */
package com.alibaba.wireless.orderlistV2.callback

interface PopWindowCallback {
    fun onConfirm()
    fun onCancel()

}
