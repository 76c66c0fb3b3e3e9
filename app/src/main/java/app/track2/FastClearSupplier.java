/*
 * Supplies a new ClearComponent per get call; the narrower ClearComponent return type still
 * satisfies Supplier<RocUIComponent>. Registered as favorite_fastClear.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import app.component2.ClearComponent;

public final class FastClearSupplier implements Supplier<RocUIComponent> {
    @Override
    public ClearComponent get() {
        return new ClearComponent(AppUtil.getApplication().getApplicationContext());
    }
}
