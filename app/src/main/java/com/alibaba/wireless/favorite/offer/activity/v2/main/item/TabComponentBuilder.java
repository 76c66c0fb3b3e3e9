/*
 * Builds the recommendation tab component for the favorites page by hand. It creates a
 * RocComponent from a fixed ComponentDO and wires that component and the activity into a
 * FavRecTabComponent. It then binds a one-tab CTTabListDO, pointing at a fixed feed URL, to both.
 * If binding throws, the builder returns null, so callers must handle a missing component. The
 * subclass sizes the tab's view pager to the host RecyclerView's height each time its data
 * changes.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class TabComponentBuilder {

    public static RecommendTabComponent createTabComponent(FragmentActivity activity, RecyclerView recyclerView) {
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId("353265");
        componentDO.setComponentType("v8home_tab_list");
        componentDO.setSpmc("");
        RocComponent component = new RocComponent(activity, componentDO);
        FavRecTabComponent tabComponent = new FavRecTabComponent(activity, recyclerView);
        tabComponent.mContext = activity;
        tabComponent.setParentActivity(activity);
        tabComponent.setRocComponent(component);

        // Only the data setup and binding are guarded; exceptions while building the components
        // above still propagate to the caller.
        try {
            CTTabListDO data = new CTTabListDO();
            data.tabs = new ArrayList<CTTabDO>();
            CTTabDO ctTabDO = new CTTabDO();
            ctTabDO.renderType = "Cybert";
            ctTabDO.title = "猜你喜欢默认Tab";
            ctTabDO.url = "https://pages.shop.example/feed/index.html?__pageId__=2866379&sceneName=pegasus_2866379&pegasus_pageId=2866379&pageLayoutType=staggered";
            data.tabs.add(ctTabDO);
            // The same data object is bound to the RocComponent and also set on the tab component.
            component.bindData(data);
            tabComponent.setData(data);
            return tabComponent;
        } catch (Exception e) {

        }
        return null;
    }


    public static class FavRecTabComponent extends RecommendTabComponent{

        private RecyclerView recyclerView;

        public FavRecTabComponent(Context activity, RecyclerView recyclerView) {
            super(activity);
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onDataChange() {
            super.onDataChange();
            // Runs after the superclass has handled the new data. The height is written into the
            // pager's existing layout params, with no layout request made here. If the
            // RecyclerView has not been laid out yet, getHeight is 0 and the pager gets that
            // height.
            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            if (recyclerView != null){
                lp.height = recyclerView.getHeight();
            }
        }
    }

}
