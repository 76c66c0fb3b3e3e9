package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import app.talvatix.TalvaTixCard;

/**
 * Supplies a new TalvaTixCard each call, constructed on the application context rather than
 * an activity context.
 */
public final class TalvaTixSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public TalvaTixCard get() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", its dispatch result is returned instead of building one.
        return InstrumentAPI.support(surgeon, "1") ? (TalvaTixCard) surgeon.surgeon$dispatch("1", new Object[]{this}) : new TalvaTixCard(AppUtil.getApplication().getApplicationContext());
    }
}
