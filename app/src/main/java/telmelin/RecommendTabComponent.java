package telmelin;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valrilor.page.UserGrowthTabComponent;

/**
 * Supplies the user growth tab component for the "recommend_multi_tab" type, a new one per call,
 * built on the application context.
 */
public final class RecommendTabComponent implements Supplier<RocUIComponent> {

    @Override
    public RocUIComponent get() {
        return new UserGrowthTabComponent(AppUtil.getApplication().getApplicationContext());
    }
}
