package com.alibaba.wireless.im.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.im.feature.recommend.RecommendTabCreator;
import com.alibaba.wireless.im.ui.home.custom.ConversationFooterView;

/**
 * Footer of the conversation list: the recommendation list (RecommendTabCreator's one-tab
 * component) under the conversations. One instance serves every message page it is registered
 * for; unInit drops the component, so the next page builds its own.
 */
public class BuyerFooterView implements ConversationFooterView {

    private WWRecommendComponent tabComponent;

    /**
     * Returns null while the page has no activity or the component cannot be built; the message
     * page then tries again on its next refresh.
     */
    @Override
    public View initView(Context context, Fragment fragment, ViewGroup parent) {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        tabComponent = RecommendTabCreator.createTabComponent(fragment.getActivity(), fragment);
        if (tabComponent == null) {
            return null;
        }
        return tabComponent.getView();
    }

    @Override
    public void onResume() {
        if (tabComponent != null) {
            tabComponent.onResume();
        }
    }

    @Override
    public void onPause() {
        if (tabComponent != null) {
            tabComponent.onPause();
        }
    }

    @Override
    public void unInit() {
        if (tabComponent != null) {
            tabComponent.onDestroy();
            tabComponent = null;
        }
    }

    @Override
    public TabListComponent<CTTabListDO> getTabComponent() {
        return tabComponent;
    }

    @Override
    public void refreshView() {
    }
}
