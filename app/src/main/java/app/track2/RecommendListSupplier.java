/*
 * Builds a new RecommendListView on the application context on every get call;
 * FavoriteComponentRegistry registers it under favorite_recommend_list.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import recommendlist.RecommendListView;

public final class RecommendListSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new RecommendListView(AppUtil.getApplication().getApplicationContext());
    }
}
