/*
 * Supplies a new NewRecommendComponent built on the Application object for each get, leaving its
 * header as the component sets it; the hook result replaces this when id "1" is supported.
 */
package app.recommend2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class RecommendComponentSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return (RocUIComponent) (new NewRecommendComponent(AppUtil.getApplication()));
    }
}
