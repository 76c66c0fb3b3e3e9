package app.recommend2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

/**
 * Supplies a fresh RecommendTabComponent on each get, built from the application context so it never
 * holds an Activity.
 */
public final class TabListComponentSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return (RocUIComponent) (new RecommendTabComponent(AppUtil.getApplication().getApplicationContext()));
    }
}
