/*
 * Runnable that performs one deferred call chosen by a, casting b and d to the types that branch
 * expects, so a mismatched pairing fails with ClassCastException only when run. Codes 0 through 5
 * each have a branch, and any other value takes the workbench load-listener call.
 */
package androidx.camera.camera2.internal

import android.view.View
import androidx.camera.core.impl.SessionConfig
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment
import com.alibaba.wireless.home.v11.fragment.tab.RefreshComponentWhenResumeCallback
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2
import gray.GrayConfig
import kotlin.jvm.internal.Ref

class i0_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (a) {
            // Listener b is told that session config d needs its surface reset.
            0 -> { (b as SessionConfig.ErrorListener).onError(d as SessionConfig, SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET) }
            1 -> { (b as GrayConfig).complete(d as CallbackToFutureAdapter.Completer<Void>) }
            // b is a Ref holding a CyberContext; its element is read when this runs, not when the
            // runnable is built, so whatever it holds at that moment receives the view from result
            // d.
            2 -> { ((b as Ref.ObjectRef<*>).element as CyberContext).setCyberRoot((d as ViewResult).view as View) }
            // Static helpers receive the target object first and the string second, matching the
            // applyRegionString signature.
            3 -> { QSimilarActivity.applyRegionString(b as QSimilarActivity, d as String) }
            4 -> { HomeFloatTabView.applyHeaderViewImageLater(b as HomeFloatTabView, d as String) }
            // Unlike the other branches, the protocol comes first and the fragment second.
            5 -> { RefreshComponentWhenResumeCallback.runStreamRequestSuccess(b as Protocol, d as BaseCyberV2PrefetchFragment) }
            else -> { WorkbenchFragmentV2.PageLoadListenerBase.runIfLoadActive(b as WorkbenchFragmentV2.PageLoadListenerBase, d as Function1<*, *>) }
        }
    }
}
