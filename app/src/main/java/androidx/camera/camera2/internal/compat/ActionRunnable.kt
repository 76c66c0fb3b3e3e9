/*
 * Runs a deferred action chosen by an integer code; code 2 casts the payload to PageRenderer and
 * loads components through its common load strategy.
 */
package androidx.camera.camera2.internal.compat

import com.alibaba.wireless.cyber.loadstrategy.StreamPageLoadStrategy
import com.alibaba.wireless.cyber.page.PageRenderer

public class ActionRunnable(
    val TabListProtocol2: Int,
    val TabListProtocol1Listener1OrOtem: Any?
) : Runnable {

    override fun run() {
        // The codes that no caller selects were dropped.
        when (TabListProtocol2) {
            2 -> {
                val renderer = TabListProtocol1Listener1OrOtem as PageRenderer
                val strategy = renderer.commonLoadStrategy
                // The safe cast skips any strategy that is not a StreamPageLoadStrategy.
                val protocol1 = strategy as? StreamPageLoadStrategy
                protocol1?.loadComponents()
            }
        }
    }
}
