/*
 * Builds a recommendation tab component holding one fixed default tab, with its pager sized to a
 * given RecyclerView. createTabList makes a RocComponent from a fixed component id and type, wraps
 * it in a RecyclerTabView and binds the same one-tab list to both. RecyclerTabView then copies the
 * list's height into the pager's layout params after each data change.
 */
package app.favorite.model;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListBaseDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public final class TabListFactory {
    private static transient ISurgeon $surgeonFlag;

    /**
     * RecommendTabComponent that keeps the hosting RecyclerView so its pager can take that list's
     * height.
     */
    public static final class RecyclerTabView extends RecommendTabComponent {
        private static transient ISurgeon $surgeonFlag;
        public final RecyclerView recyclerView;

        public RecyclerTabView(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onDataChange() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            super.onDataChange();
            // Match the pager height to the hosting list
            ViewGroup.LayoutParams layoutParams = this.mViewPager.getLayoutParams();
            // With no RecyclerView the pager keeps the height it already had; the height is read
            // at call time, so a list not yet laid out reports 0.
            if (this.recyclerView != null) {
                layoutParams.height = this.recyclerView.getHeight();
            }
        }
    }

    /**
     * Returns the built component, or null when building or binding the tab list throws, so
     * callers must check for null.
     */
    public static RecommendTabComponent createTabList(FragmentActivity fragmentActivity, RecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RecommendTabComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{fragmentActivity, recyclerView});
        }
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId("353265");
        componentDO.setComponentType("v8home_tab_list");
        componentDO.setSpmc("");
        final RocComponent rocComponent = new RocComponent(fragmentActivity, componentDO);
        final RecyclerTabView recyclerTabView = new RecyclerTabView(fragmentActivity, recyclerView);
        // The activity is stored as both context and parent activity before the RocComponent is
        // attached.
        recyclerTabView.mContext = fragmentActivity;
        recyclerTabView.setParentActivity(fragmentActivity);
        recyclerTabView.setRocComponent(rocComponent);
        try {
            CTTabListBaseDO tabList = new CTTabListDO();
            tabList.tabs = new ArrayList();
            CTTabDO tab = new CTTabDO();
            tab.renderType = "Cybert";
            tab.title = "猜你喜欢默认Tab";
            tab.url = "https://pages.market.example/home_page/homepage/dn8jfuav3/index.html?__pageId__=2866379&sceneName=pegasus_2866379&pegasus_pageId=2866379&pageLayoutType=staggered";
            tabList.tabs.add(tab);
            // The same list object goes to the RocComponent and the view, so both see the one
            // default tab.
            rocComponent.bindData(tabList);
            recyclerTabView.setData(tabList);
            return recyclerTabView;
        } catch (Exception e) {
            return null;
        }
    }
}
