package androidx.camera.camera2.internal.compat

import com.alibaba.wireless.buyerorder.search.OrderListSearchHistoryView
import com.alibaba.wireless.cyber.loadstrategy.StreamPageLoadStrategy
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.home.home2c.V10HomeFragment2C
import com.alibaba.wireless.home.v10.V10HomeFragment
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment
import com.alibaba.wireless.newdetailv3.component.rotate.RotateController
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * A Runnable that switches on TabListProtocol2. The payload in TabListProtocol1Listener1OrOtem
 * must match the type its branch casts to, or run() throws ClassCastException.
 */
public class ActionRunnable(
    val TabListProtocol2: Int,
    val TabListProtocol1Listener1OrOtem: Any?
) : Runnable {

    override fun run() {
        // Any code outside 0 to 5, negatives included, falls through to the else branch and is
        // cast to RotateController.
        when (TabListProtocol2) {
            0 -> {
                val holder = TabListProtocol1Listener1OrOtem as CameraManagerCompat.a_2
                h.a(holder.b)
            }
            1 -> {
                val listener = TabListProtocol1Listener1OrOtem as Function1<Boolean, Unit>
                OrderListSearchHistoryView.notifyEmptyHistory(listener)
            }
            2 -> {
                val renderer = TabListProtocol1Listener1OrOtem as PageRenderer
                val strategy = renderer.commonLoadStrategy
                // A strategy of another type, or a null one, is skipped without error instead of
                // failing the cast.
                val protocol1 = strategy as? StreamPageLoadStrategy
                protocol1?.loadComponents()
            }
            3 -> {
                val fragment = TabListProtocol1Listener1OrOtem as V10HomeFragment2C
                V10HomeFragment2C.runPendingAction(fragment)
            }
            4 -> {
                val fragment = TabListProtocol1Listener1OrOtem as V10HomeFragment
                V10HomeFragment.updateRefreshLayout(fragment)
            }
            5 -> {
                val listener = TabListProtocol1Listener1OrOtem as Function0<Unit>
                V11HaoHuoFragment.invokeRenderFunc(listener)
            }
            else -> {
                // Reached for every code other than 0 to 5.
                val controller = TabListProtocol1Listener1OrOtem as RotateController
                RotateController.scrollToStart(controller)
            }
        }
    }
}
