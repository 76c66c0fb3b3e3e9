/*
 * Runnable that dispatches on a to one of five deferred calls, with b and d cast to the types the
 * chosen branch needs. Codes 0 through 3 have their own branch; any other value, including
 * negatives, reaches the error report.
 */
package androidx.camera.camera2.internal

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.divine_imagesearch.brivitia.down.SyriBexResponse
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.privatedomain.moments.event.SelectGoodsHandler
import kotlin.jvm.internal.Ref
import imagesearch.queue.QueuedMessageHandler

class y_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val camera2Impl = b as Camera2CameraImpl
                val configs=d as List<*>
                // Read before t runs, so b() is called on the object held at this moment.
                val cameraControlInternal = camera2Impl.i
                // The finally block makes b() run even if t throws, before the exception leaves
                // run().
                try {
                    camera2Impl.t(configs)
                } finally {
                    cameraControlInternal.b()
                }
            }
            1 -> { QueuedMessageHandler.consumeResponse(b as SyriBexResponse, d as QueuedMessageHandler) }
            2 -> { HomeFloatTabView.applyMoreButtonBgImageLater(b as HomeFloatTabView, d as String) }
            3 -> {
                val fragment = b as CyberV2SubTabFragment
                // The fragment is cast first but passed second, after the protocol taken from d.
                CyberV2SubTabFragment.runLoadCache(d as Protocol, fragment)
            }
            else -> { SelectGoodsHandler.reportError(b as WVCallBackContext, d as Ref.ObjectRef<*>) }
        }
    }
}
