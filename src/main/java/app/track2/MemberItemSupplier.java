package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import memberitem.MemberItemView;

/**
 * Builds each member item view on the application context, so it is tied to no activity.
 */
public final class MemberItemSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new MemberItemView(AppUtil.getApplication().getApplicationContext());
    }
}
