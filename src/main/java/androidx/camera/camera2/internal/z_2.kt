/*
 * Runnable that performs one of nine deferred actions chosen by a_5, casting b and d to the types
 * that branch expects. Code 1 processes a capture request and hands either the produced image or
 * an ImageCaptureException to an executor, so the outcome is delivered through that executor
 * rather than inside this call. Code 6 resets a controller only when a snapshot still matches, and
 * any code outside 0..7 goes to the header subtitle update.
 */
package androidx.camera.camera2.internal

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.camera.view.`PreviewView$a`
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.SortViewModel
import com.alibaba.wireless.home.newb.v2.data.ComponentRequest
import com.alibaba.wireless.home.newb.v2.data.ComponentRequestCallback
import com.alibaba.wireless.newsearch.result.view.tab.progressbar.ReasoningBar
import com.alibaba.wireless.newsearch.result.view.tab.progressbar.ReasoningBarData
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabController
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabRequestSnapshot
import com.amap.agenui.render.surface.NativeEventBridge
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.container.ui.component.header.HeaderComponent

class z_2(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (a_5) {
            // Both objects are released in one run, so neither may be used afterwards.
            0 -> {
                (b as Surface).release()
                (d as SurfaceTexture).release()
            }
            1 -> {
                val processor = b as androidx.camera.core.imagecapture.c_2
                val processRequest = d as androidx.camera.core.imagecapture.c_2.a_2
                val processRequestNotifier = processRequest.a()
                // Only ImageCaptureException and RuntimeException are caught; an Error thrown
                // during processing propagates out of run() with nothing posted.
                try {
                    processRequest.a()
                    val imageProxy = processor.b(processRequest)
                    // On success the image and the value from processRequest.a() are posted
                    // together as a code-0 runnable.
                    androidx.camera.core.impl.utils.executor.a_2.d().execute(androidx.camera.core.imagecapture.a_2(0, processRequestNotifier, imageProxy))
                } catch (imageCaptureException: ImageCaptureException) {
                    // A capture failure is posted as a code-1 runnable with the same value, so the
                    // receiver gets exactly one of the success or failure posts.
                    androidx.camera.core.impl.utils.executor.a_2.d().execute(c0_2(1, processRequestNotifier, imageCaptureException))
                } catch (runtimeException: RuntimeException) {
                    // Any other runtime failure is wrapped with error code 0 and the message
                    // "Processing failed.", so the failure path only ever sees
                    // ImageCaptureException.
                    val imageCaptureException1 = ImageCaptureException(0, "Processing failed.", runtimeException)
                    androidx.camera.core.impl.utils.executor.a_2.d().execute(c0_2(1, processRequestNotifier, imageCaptureException1))
                }
            }
            2 -> { `PreviewView$a`.a(b as `PreviewView$a`, d as SurfaceRequest) }
            3 -> {
                val jsonObject = b as JSONObject
                SortViewModel.parseResponse(jsonObject, d as SortViewModel)
            }
            // d is passed without a cast, so any value, null included, reaches notifySuccess.
            4 -> { ComponentRequestCallback.notifySuccess(b as ComponentRequest.ComponentRequestListener, d) }
            5 -> { ReasoningBar.onProgressTimeout(b as ReasoningBar, d as ReasoningBarData) }
            6 -> {
                val snapshot = b as PurchaseAiTabRequestSnapshot
                val controller = d as PurchaseAiTabController
                val controllerSnapshotStore = controller.snapshotStore
                // A stale snapshot b leaves the controller untouched; only when it matches the
                // store's current snapshot are the hint flag, request timeout, store and hint
                // state reset, all before refreshView so the redraw sees the cleared state.
                if (snapshot.matchesLive(controllerSnapshotStore.getSnapshot())) {
                    controller.hintShownOnce = false
                    controller.cancelRequestTimeout()
                    controllerSnapshotStore.clear()
                    controller.hintState.reset()
                    controller.refreshView()
                }
            }
            // Bridge b and the string d are handed to the bridge's static g.
            7 -> { NativeEventBridge.g(b as NativeEventBridge, d as String) }
            else -> { HeaderComponent.runUpdateSubTitle(b as HeaderComponent, d as DynamicViewVO) }
        }
    }
}
