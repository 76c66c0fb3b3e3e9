/*
 * Passes each screen change to every registered render lifecycle callback. Then it hands
 * renderer.uIObserver.whenUiReady an AdaptFoldDeviceNotifier for the same renderer.
 */
package com.alibaba.wireless.cyber.page

import android.content.res.Configuration
import com.taobao.android.autosize.OnScreenChangedListener

class AutoSizeListener(private val renderer: PageRenderer) : OnScreenChangedListener {
    override fun onScreenChanged(screenState: Int, newConfig: Configuration) {
        renderer.renderLifecycleCallbacks.forEach {
            it.onScreenChanged(screenState, newConfig)
        }
        renderer.uIObserver.whenUiReady(AdaptFoldDeviceNotifier(renderer))
    }
}
