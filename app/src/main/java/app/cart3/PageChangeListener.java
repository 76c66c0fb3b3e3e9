/*
 * Watches page-change callbacks and acts only for the page named NativeShopCartTabFragment. For
 * that page, the first state-0 event records the init time in ShopCartPerfTracker, and each
 * state-3 event triggers its interactive-time report.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.Apm;

import org.jetbrains.annotations.Nullable;

public final class PageChangeListener implements Apm.OnPageListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.taobao.application.common.Apm.OnPageListener
    public final void onPageChanged(@Nullable String str, int i, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Long.valueOf(j)});
        } else if (!"NativeShopCartTabFragment".equals(str)) {
        } else {
            // pageReady is set before the time is recorded, so repeated state-0 events for this
            // page record only the first value.
            if (i == 0 && !ShopCartPerfTracker.pageReady) {
                ShopCartPerfTracker.pageReady = true;
                ShopCartPerfTracker.recordPageInitTime(j);
            }
            if (i == 3) {
                ShopCartPerfTracker.recordInteractiveTime(j);
            }
        }
    }
}
