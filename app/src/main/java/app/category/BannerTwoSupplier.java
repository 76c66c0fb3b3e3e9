/*
 * Works like BannerSupplier, but builds each BannerComponent with a second argument of 0; the same
 * key "1" check on $surgeonFlag can route get to surgeon$dispatch instead of constructing
 * anything.
 */
package app.category;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.component.banner.BannerComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class BannerTwoSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        return (RocUIComponent) (!InstrumentAPI.support($surgeonFlag, "1") ? new BannerComponent(AppUtil.getApplication(), 0) : $surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
    }
}
