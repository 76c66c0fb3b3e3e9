/*
 * Receives the container layout when its render is reported done.
 */
package com.alibaba.wireless.cyber.di

import com.alibaba.wireless.cyber.view.CyberContainerLayout

interface OnRenderDoneCallback {
    fun onRenderDone(cyberContainerLayout: CyberContainerLayout)
}
