/*
 * Declares one callback, onReady, for implementers to receive readiness notifications.
 */
package com.alibaba.wireless.melvitro.core

interface LayoutProtocolListener {
    fun onReady()
}
