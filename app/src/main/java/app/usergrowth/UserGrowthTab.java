/*
 * Tab list loader for the user growth page. After the parent handles a data change, it sizes the
 * view pager to fill the parent's view below this loader's own view.
 */
package app.usergrowth;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;

public final class UserGrowthTab extends TabListLoader {
    private static transient ISurgeon $surgeonFlag;

    public UserGrowthTab(Context context) {
        super(context);
    }

    @Override
    public final void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDataChange();
        ViewGroup.LayoutParams viewPagerParams = mViewPager.getLayoutParams();
        UserGrowthTab root = this;
        // If any view is missing, the height stays unchanged. Otherwise, a parent view 1800 px
        // tall and a tab view 120 px tall give the pager 1680 px.
        if (root.mParent != null && root.mParent.getView() != null && root.getView() != null) {
            viewPagerParams.height = root.mParent.getView().getHeight() - root.getView().getHeight();
        }
    }
}
