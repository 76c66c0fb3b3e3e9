/*
 * Adapts a LiveData Observer to one of several handlers, so one class serves plain lambdas, two
 * search-fragment helpers and the screenshot bar.
 */
package com.alibaba.wireless.guess.cyberv2.core

import androidx.lifecycle.Observer

import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.ScreenshotRegionBar
import com.alibaba.wireless.newsearch.result.view.fragment.QSearchH5Fragment
import com.alibaba.wireless.search.minSearch.MiniSearchFragment

import kotlin.jvm.functions.Function1

// Routes an observed change to the handler selected by kind.
class DispatchObserver(val kind: Int, val target: Any?) : Observer<Any?> {
    /**
     * The casts are not checked in advance. For kinds 0 to 2, target must be a one-argument
     * function. For any other kind, target must be a ScreenshotRegionBar and t must be an Int or
     * null, otherwise a ClassCastException is thrown.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, Unit>).invoke(t)
                return
            }
            1 -> { QSearchH5Fragment.invokeObserverAlt(t, target as Function1<Any?, Unit>)
                return
            }
            2 -> { MiniSearchFragment.invokeObserver(t, target as Function1<Any?, Unit>)
                return
            }
            else -> { ScreenshotRegionBar.onSelectedIndexChanged((target as ScreenshotRegionBar), t as Int?)
                return
            }
        }
    }
}
