/*
 * Supplies a new MemberItemComponent on the application context each time get is called;
 * FavoriteComponentRegistry registers this supplier as favorite_member_item.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.favorite.coupon.component.memberitem.MemberItemComponent;

public final class MemberItemSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new MemberItemComponent(AppUtil.getApplication().getApplicationContext());
    }
}
