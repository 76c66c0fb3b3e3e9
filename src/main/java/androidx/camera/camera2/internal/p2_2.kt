package androidx.camera.camera2.internal

import androidx.camera.core.impl.q0_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.page.RefreshComponentDataCallback
import com.alibaba.wireless.im.ui.home.WWMessageFrag
import com.alibaba.wireless.newsearch.result.view.HeaderSpaceLayout
import com.alibaba.wireless.workbench.myali.PaySettingActivity
import member.api.IdentityVerifyApi

/**
 * Dispatches on a; b and d must match the types the chosen branch casts to.
 */
class p2_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> { (b as s2_2).b(d as CallbackToFutureAdapter.Completer<Void>) }
            1 -> {
                val observerHolder = b as q0_2.a_2<Any?>
                val result = d as q0_2.b_2<Any?>
                // Delivery happens only while the holder's flag is still set, so an observer
                // switched off after posting gets nothing.
                if (observerHolder.a.get()) {
                    val valueErrorResult = result.b
                    // An error takes precedence: onNewData is called only when the result carries
                    // no error.
                    if (valueErrorResult != null) {
                        observerHolder.b.onError(valueErrorResult)
                    } else {
                        observerHolder.b.onNewData(result.a)
                    }
                }
            }
            2 -> {
                val renderer = b as PageRenderer
                val model = d as ComponentModel
                // The refresh callback is deferred until the renderer's UI reports ready rather
                // than run now.
                renderer.uIObserver.whenUiReady(RefreshComponentDataCallback(renderer, model))
            }
            3 -> { WWMessageFrag.applyFirstRenderList(b as WWMessageFrag, d as List<*>) }
            4 -> { HeaderSpaceLayout.invokeCompleteListStart(b as HeaderSpaceLayout, d as HeaderSpaceLayout.ListStartRequest) }
            else -> { PaySettingActivity.runBiologicalPayVerify(b as PaySettingActivity, d as IdentityVerifyApi) }
        }
    }
}
