/*
 * Runnable keyed by a task code with one target object. run() casts the target to the type the
 * code expects and calls one action on it: codes 0 through 6 each lead to a different handler, and
 * any other code treats the target as a byte array for real-time log handling.
 */
package androidx.camera.core;

import com.alibaba.wireless.detail_ng.view.ImageTextSpan;
import com.alibaba.wireless.home.mro.MroTabBarLayout;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleManager$4;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.home.widget.gallery.CardScaleHelper;
import com.braletro.support.basics.BatchRunner;
import com.taobao.tao.log.interceptor.RealTimeLogMessageManager;

public final class y0_2 implements Runnable {
    // Selects which task run() performs on b.
    public final int a;
    public final Object b;

    /**
     * obj must match the type that run() casts for code i, otherwise run() fails with
     * ClassCastException.
     */
    public y0_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                ((ImageCapture.ImageCaptureRequestProcessor) obj).b();
                return;
            case 1:
                ImageTextSpan.ImageLoadCallback.notifyLoaded((ImageTextSpan) obj);
                return;
            case 2:
                MroTabBarLayout.onIndicatorShown((MroTabBarLayout) obj);
                return;
            case 3:
                BubbleManager$4.runDeferredExit((BubbleManager$4) obj);
                return;
            case 4:
                V11HaoHuoFragment.requestTabDataAfterScrollTop((V11HaoHuoFragment) obj);
                return;
            case 5:
                CardScaleHelper.invokeInitWidth((CardScaleHelper) obj);
                return;
            case 6:
                ((BatchRunner) obj).runBatch();
                return;
            // The default branch catches every unmatched code, negative values included, and
            // expects a byte[].
            default:
                RealTimeLogMessageManager.handleLogBytes((byte[]) obj);
                return;
        }
    }
}
