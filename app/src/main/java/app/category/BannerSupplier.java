/*
 * Creates a fresh BannerComponent from the application context on each get call; when
 * InstrumentAPI reports support for key "1" on $surgeonFlag, the call is handed to its
 * surgeon$dispatch and that result is cast instead.
 */
package app.category;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.component.banner.BannerComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class BannerSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        return (RocUIComponent) (!InstrumentAPI.support($surgeonFlag, "1") ? new BannerComponent(AppUtil.getApplication()) : $surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
    }
}
