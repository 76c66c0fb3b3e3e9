/*
 * Callback hooks with empty defaults, so implementers override only the ones they need.
 */
package com.taobao.android.uilike.dx

import com.taobao.android.pelrito.DXError
import com.taobao.android.pelrito.DXRootView

public interface IDxViewWrapperCallback {

    /**
     * dxError is nullable, so msg may be the only error detail passed.
     */
    fun onError(msg: String, dxError: DXError?) {}

    fun onCreateView(dxRootView: DXRootView) {}
}
