package com.alibaba.wireless.im.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;

/**
 * The recommendation list under the buyer's conversation list: a tab list with one tab, built by
 * RecommendTabCreator. The tab strip is collapsed and the pager takes the message page's height,
 * as the guess-you-like tab component does.
 */
public class WWRecommendComponent extends TabListComponent<CTTabListDO> {

    public WWRecommendComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    public void onDataChange() {
        super.onDataChange();
        if (mViewPager == null || mTabLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        mTabLayout.setTabLayoutHeight(0);
        if (null != layoutParams && null != mParent && null != mParent.getView()) {
            layoutParams.height = mParent.getView().getHeight();
        }
    }
}
