/*
 * Supplier that creates a new PlusVipTabComponent on every get call, using the application context
 * obtained through AppUtil.
 */
package valdenor.registry;

import com.alibaba.wireless.valdenor.component.PlusVipTabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class ValdeNorComponentSupplier implements Supplier<RocUIComponent> {
    public ValdeNorComponentSupplier() {
    }

    @Override
    public RocUIComponent get() {
        return new PlusVipTabComponent(AppUtil.getApplication().getApplicationContext());
    }
}
