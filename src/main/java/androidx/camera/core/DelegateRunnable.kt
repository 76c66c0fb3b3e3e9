/*
 * Dispatches one of eight deferred actions selected by an integer code. Most branches cast the two
 * payload fields and hand them to a static helper; code 0 runs an image through a processing step
 * guarded by flags read and written under a lock, and code 4 delivers an error to a photo callback
 * and resets its state. A payload pair that does not match its code throws ClassCastException when
 * run.
 */
package androidx.camera.core

import android.graphics.drawable.Drawable
import android.util.Size
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment
import com.alibaba.wireless.home.v11.fragment.tab.`CyberV2SubTabFragment$loadList$1`
import com.alibaba.wireless.scan.mega.AliPhotoAbility
import com.alibaba.wireless.scan.mega.PhotoCallbackRegistry
import com.braletro.FBDocument
import com.braletro.support.utility.Fn
import com.taobao.message.container.ui.component.header.HeaderComponent
import com.tmall.android.dai.internal.streamprocessing.WalleStreamSource
import com.ut.mini.UTEvent
import java.util.Collections

public class DelegateRunnable(
    val TabListProtocol2: Int,
    val TabListProtocol1Listener1OrOtem: Any?,
    val TabListBizProtocol1: Any?
) : Runnable {

    override fun run() {
        when (TabListProtocol2) {
            0 -> {
                val binder = TabListProtocol1Listener1OrOtem as w_2
                val image = TabListBizProtocol1 as ImageProxy
                var shouldClose = false
                
                // The flag is read while holding binder.h, and processing is skipped when it is
                // set; the lock is released before the slower work below.
                synchronized(binder.h) {
                    shouldClose = binder.i
                }
                
                if (!shouldClose) {
                    val size = Size(image.width, image.height)
                    
                    // binder.g must be non-null here: it is dereferenced three times and then
                    // cleared, and the first element of its tag bundle's iteration is cast to
                    // String and used as the key for the Int id.
                    val stages = binder.g!!.tagBundle.b().iterator().next() as String
                    val id = binder.g!!.tagBundle.a(stages) as Int
                    
                    val processingResult = a2_2(image, size, binder.g!!)
                    binder.g = null
                    
                    // The request carries a one-element list holding that id, together with the
                    // same key string.
                    val requestList = Collections.singletonList<Int>(id)
                    val request = b2_2(requestList, stages)
                    request.a(processingResult)
                    
                    try {
                        binder.b.process(request)
                    } catch (e: Exception) {
                        g1_2.a("CaptureProcessorPipeline", "Post processing image failed! " + e.message)
                    }
                }
                
                synchronized(binder.h) {
                    binder.j = false
                }
                binder.a()
            }
            1 -> {
                TabListProtocol1Listener1OrOtem as androidx.camera.core.imagecapture.h
                // This branch always fails with a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                val helper = TabListProtocol1Listener1OrOtem as ScrollerPositionHelper
                val recyclerView = TabListBizProtocol1 as RecyclerView
                ScrollerPositionHelper.invokeScrollStateLambda(helper, recyclerView)
            }
            3 -> {
                val fragment = TabListProtocol1Listener1OrOtem as CyberV2SubTabFragment
                val item = TabListBizProtocol1 as JSONObject
                `CyberV2SubTabFragment$loadList$1`.updateTabList(fragment, item)
            }
            4 -> {
                val ability = TabListProtocol1Listener1OrOtem as AliPhotoAbility
                val error = TabListBizProtocol1 as ErrorResult
                val callback = ability.callback
                // The callback is invoked before it is cleared, so the error is delivered once and
                // a later run finds no callback to call.
                if (callback != null) {
                    callback.onError(error)
                }
                ability.callback = null
                val callbackId = ability.callbackId
                // The id is unregistered from the shared registry only when one is set; the id and
                // the upload and thumbnail flags are then reset regardless.
                if (callbackId != null) {
                    PhotoCallbackRegistry.INSTANCE.unregister(callbackId)
                }
                ability.callbackId = null
                ability.shouldUpload = false
                ability.generateThumb = false
            }
            5 -> {
                val fn1 = TabListProtocol1Listener1OrOtem as Fn
                val fn2 = TabListBizProtocol1 as Fn
                FBDocument.c(fn1, fn2)
            }
            6 -> {
                val header = TabListProtocol1Listener1OrOtem as HeaderComponent
                val drawable = TabListBizProtocol1 as Drawable
                HeaderComponent.u(header, drawable)
            }
            else -> {
                val source = TabListProtocol1Listener1OrOtem as WalleStreamSource
                val utEvent = TabListBizProtocol1 as UTEvent
                WalleStreamSource.b(source, utEvent)
            }
        }
    }
}
