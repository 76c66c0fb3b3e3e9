/*
 * Creates a new DealMonthCard on each get() from the application context; when the static ISurgeon
 * flag reports support for method "1", its dispatch result is returned instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import app.workbench.dealmonth.DealMonthCard;

public final class DealMonthSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public DealMonthCard get() {
        // The flag is read once so the support check and the dispatch use the same reference.
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (DealMonthCard) surgeon.surgeon$dispatch("1", new Object[]{this}) : new DealMonthCard(AppUtil.getApplication().getApplicationContext());
    }
}
