/*
 * Forwards each DXRootView attach to the engine as an appear event and each detach as a disappear
 * event, always after the base class handler runs.
 */
package com.alibaba.wireless.cyber.v2.component

import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine

class DXViewLifeCycle(private val dxEngine: PelriToEngine) : DXRootView.DXRootViewLifeCycle() {

    override fun onAttachedToWindow(view: DXRootView?) {
        super.onAttachedToWindow(view)
        dxEngine.onRootViewAppear(view)
    }

    override fun onDetachedFromWindow(view: DXRootView?) {
        super.onDetachedFromWindow(view)
        dxEngine.onRootViewDisappear(view)
    }
}
