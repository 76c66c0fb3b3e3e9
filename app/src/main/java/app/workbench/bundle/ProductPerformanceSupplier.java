/*
 * Supplies a newly constructed ProductPerformanceCardComponent on each get(), using the
 * application context so the component is not given an activity; when the ISurgeon flag supports
 * method "1", its dispatch result is cast and returned instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import performancecard.ProductPerformanceCardComponent;

public final class ProductPerformanceSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ProductPerformanceCardComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (ProductPerformanceCardComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new ProductPerformanceCardComponent(AppUtil.getApplication().getApplicationContext());
    }
}
