/*
 * Assembles a recommendation component for a given activity and fragment. It wraps a RocComponent
 * built from a fixed component description, and both objects receive the same one-tab list that
 * points at a fixed page URL. The caller gets the ready wrapper, or null if building or binding
 * the tab data throws.
 */
package com.alibaba.wireless.im.feature.recommend;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListBaseDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.im.widget.WWRecommendComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class RecommendTabCreator {
    /**
     * An exception before the try block propagates to the caller. One inside the try makes the
     * method return null and discard the component and wrapper already built.
     */
    public static WWRecommendComponent createTabComponent(final FragmentActivity mContext, final Fragment fragment) {
        ComponentDO cdo = new ComponentDO();
        cdo.setComponentId("353265");
        cdo.setArrangement("full_column");
        cdo.setComponentType("v8home_tab_list");
        cdo.setSpmc("");
        RocComponent component = new RocComponent(mContext, cdo);
        WWRecommendComponent wwComponent = new WWRecommendComponent(mContext);
        // The context goes to the wrapper's constructor and is also written straight into its
        // mContext field.
        wwComponent.mContext = mContext;
        wwComponent.setRocComponent(component);
        wwComponent.setParentFragment(fragment);
        CTTabListBaseDO cttlbdo;
        try {
            cttlbdo = new CTTabListDO();

            cttlbdo.tabs = new ArrayList<>();
            CTTabDO cttdo = new CTTabDO();
            cttdo.renderType = "Cybert";
            cttdo.title = "猜你喜欢默认Tab";
            cttdo.url = "https://cybert.m.market.example/market_homepage/homepage/d6s7fhprk/index.html?__pageId__=2423251&sceneName=pegasus_2423251&pegasus_pageId=2423251&pageLayoutType=staggered";
            cttlbdo.tabs.add(cttdo);

            // The RocComponent is bound first, then the wrapper receives the very same list
            // object.
            component.bindData(cttlbdo);
            wwComponent.setData(cttlbdo);
        } catch (Exception e) {
            return null;
        }
        return wwComponent;
    }
}
