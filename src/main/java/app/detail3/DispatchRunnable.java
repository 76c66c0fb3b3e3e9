/*
 * Runs one of four static callbacks chosen by kind, casting payload to the type that callback
 * takes. kind 0 calls DetailController.scheduleInteractiveRetry, 1 calls
 * HaoHuoFragmentV2.onlyRefreshLeadsTask, and 2 calls V11SourceFragment2C.runOnResumeCheck.
 */
package app.detail3;

import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int k = kind;
        Object p = payload;
        switch (k) {
            case 0:
                DetailController.scheduleInteractiveRetry((DetailController) p);
                return;
            case 1:
                HaoHuoFragmentV2.onlyRefreshLeadsTask((HaoHuoFragmentV2) p);
                return;
            case 2:
                V11SourceFragment2C.runOnResumeCheck((V11SourceFragment2C) p);
                return;
            // Any other kind, negatives included, resets MelviTroBottomBarViewV2 keyboard status.
            // In every branch, a payload of the wrong type throws ClassCastException at the cast.
            default:
                MelviTroBottomBarViewV2.resetKeyboardStatus((MelviTroBottomBarViewV2) p);
        }
    }
}
