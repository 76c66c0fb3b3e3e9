/*
 * Builds a recommendation tab list component in code instead of from server data. It fills a
 * ComponentDO with a fixed id, layout and type, wraps it in a RocComponent, and attaches that
 * component and the parent fragment to a new RecommendTabComponent. Both components then get a
 * one-tab list whose single Cybert tab loads a page chosen by the scene description and scene; any
 * exception here returns null.
 */
package com.alibaba.wireless.orderlist.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class RecommendTabCreator {
    public static RecommendTabComponent createTabComponent(Context mContext, String mChimeraDesc, String mScene, Fragment mContainerFragment) {

        ComponentDO rocComponentDO = new ComponentDO();
        rocComponentDO.setComponentId("353265");
        rocComponentDO.setArrangement("full_column");
        rocComponentDO.setComponentType("v8home_tab_list");
        rocComponentDO.setSpmc("");
        RocComponent rocComponent = new RocComponent(mContext, rocComponentDO);
        RecommendTabComponent tabListComponent = new RecommendTabComponent(mContext);
        tabListComponent.mContext = mContext;
        tabListComponent.setRocComponent(rocComponent);
        tabListComponent.setParentFragment(mContainerFragment);

        try {
            // Both values are joined into the query without URL encoding, so they must already be
            // valid query text; a null becomes the literal text null.
            String webUrl = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=" + mChimeraDesc + "&__track_noappendspm__=true&pageLayoutType=staggered&scene=" + mScene;

            CTTabListDO tabListDO = new CTTabListDO();
            tabListDO.tabs = new ArrayList<>();
            CTTabDO tabDO = new CTTabDO();
            tabDO.renderType = "Cybert";
            tabDO.title = "猜你喜欢默认Tab";
            tabDO.url = webUrl;
            tabListDO.tabs.add(tabDO);
            // The same list object goes to the ROC component and the tab, and RcmGroupComponent
            // later re-binds the tab from the ROC component's data.
            rocComponent.bindData(tabListDO);
            tabListComponent.setData(tabListDO);
            return tabListComponent;
        } catch (Exception e) {
            return null;
        }
    }
}
