/*
 * Supplies a NewRecommendComponent built on the Application with its header hidden, as a new
 * instance for each get unless the hook claims id "1".
 */
package app.recommend2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class RecommendComponentInitSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        NewRecommendComponent component = new NewRecommendComponent(AppUtil.getApplication());
        // hideHeader runs before the component is returned, so callers receive it already without
        // its header; the hook path skips this step.
        component.hideHeader();
        return (RocUIComponent) component;
    }
}
