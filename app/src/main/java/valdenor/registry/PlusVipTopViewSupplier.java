/*
 * Supplier that creates a new PlusVipTopComponent on every get call, built on the application
 * context from AppUtil rather than on any Activity.
 */
package valdenor.registry;

import com.alibaba.wireless.valdenor.view.plusviptopview.PlusVipTopComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class PlusVipTopViewSupplier implements Supplier<RocUIComponent> {
    public PlusVipTopViewSupplier() {
    }

    @Override
    public RocUIComponent get() {
        return new PlusVipTopComponent(AppUtil.getApplication().getApplicationContext());
    }
}
