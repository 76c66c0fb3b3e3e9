/*
 * Creates a new ShopCompareComponent for each get() on the application context; if
 * InstrumentAPI.support reports that the static ISurgeon flag handles method "1", the flag's
 * dispatch result is returned, cast to ShopCompareComponent.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.shop.ShopCompareComponent;

public final class ShopSupplier implements Supplier<RocUIComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ShopCompareComponent get() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (ShopCompareComponent) surgeon.surgeon$dispatch("1", new Object[]{this}) : new ShopCompareComponent(AppUtil.getApplication().getApplicationContext());
    }
}
