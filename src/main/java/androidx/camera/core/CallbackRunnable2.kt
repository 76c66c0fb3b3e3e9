/*
 * Dispatches one of five deferred actions selected by an integer code, each casting the two
 * payload fields to the types its branch expects and forwarding them to a listener, queue or
 * static helper. A payload pair that does not match its code throws ClassCastException only when
 * run.
 */
package androidx.camera.core

import androidx.camera.core.impl.ImageReaderProxy
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart3.CartRenderListener
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.stream.CyberStreamGatewayFragment
import com.alibaba.wireless.cyber.v2.stream.`CyberStreamGatewayFragment$loadProtocol$2`
import com.alibaba.wireless.home.newb.newDetail.SpringEffectFeature
import com.alibaba.wireless.home.newb.newDetail.`SpringEffectFeature$smoothScrollToPositionWithTop$smoothScroller$1`

public class CallbackRunnable2(
    val TabListProtocol2: Int,
    val TabListProtocol1Listener1OrOtem: Any?,
    val TabListBizProtocol1: Any?
) : Runnable {

    override fun run() {
        when (TabListProtocol2) {
            0 -> {
                val relay = TabListProtocol1Listener1OrOtem as `ProcessingImageReader$b`
                val delegate = TabListBizProtocol1 as ImageReaderProxy.OnImageAvailableListener
                // The delegate receives relay.`this$0` rather than the relay object itself.
                delegate.onImageAvailable(relay.`this$0`)
            }
            1 -> {
                val owner = TabListProtocol1Listener1OrOtem as androidx.lifecycle.e
                val runnable = TabListBizProtocol1 as Runnable
                // When offer returns false, check throws IllegalStateException with this message
                // and owner.a() is not reached, so it runs only after a successful enqueue.
                check(owner.d.offer(runnable)) { "cannot enqueue any more runnables" }
                owner.a()
            }
            2 -> {
                val fragment = TabListProtocol1Listener1OrOtem as CyberStreamGatewayFragment
                val message = TabListBizProtocol1 as Protocol
                `CyberStreamGatewayFragment$loadProtocol$2`.forwardDispatchDataChunk(fragment, message)
            }
            3 -> {
                val helper = TabListProtocol1Listener1OrOtem as LinearLayoutManager
                val smoothScroller = TabListBizProtocol1 as `SpringEffectFeature$smoothScrollToPositionWithTop$smoothScroller$1`
                SpringEffectFeature.startSmoothScroll(helper, smoothScroller)
            }
            else -> {
                val pageProtocol = TabListProtocol1Listener1OrOtem as PageProtocol
                val protocol = TabListBizProtocol1 as PageProtocol
                CartRenderListener.cacheProtocol(pageProtocol, protocol)
            }
        }
    }
}
