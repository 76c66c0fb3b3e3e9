/*
 * Home tab strip whose tabs use a cached or newly built V10HomeTabView, tagged as a pop-animation
 * target. On a tab click it runs the base handling, logs the tab index, and, if that tab is
 * showing a Lottie bubble, asks V10HomeTabIconManager for the next bubble and hides the current
 * animation.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class V10HomeTabLayout extends DPLTabLayoutV2 {

    public V10HomeTabLayout(Context context) {
        super(context);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr,
                            DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();
    }

    @Override
    @NonNull
    public DPLTab2 newTab(String name) {
        // Uses the no-name base factory and sets the name and custom view here.
        DPLTab2 newTabItem = super.newTab();
        // A view cached by HomeViewCacheManager is preferred over building a new one.
        View tabView = HomeViewCacheManager.getInstance().getHomeTabView(name);
        if (tabView == null) {
            tabView = new V10HomeTabView(getContext(), name);
        }
        // The tag is set on cached and new views alike, so either can be found as an animation
        // target.
        tabView.setTag(R.id.POP_ANIM_TARGET, HomeViewCacheManager.getInstance().getTabTag(name));
        newTabItem.setCustomView(tabView);
        newTabItem.setName(name);
        return newTabItem;
    }

    private void init() {
        // Shared by all four constructors; turns off tab dividers.
        mTabHasDivider = false;
    }

    @Override
    public void onResponseTabClick(View v) {
        // Base selection handling runs before tracking and bubble handling.
        super.onResponseTabClick(v);
        TabViewV2 tabItemView = (TabViewV2) v;
        if (tabItemView != null && tabItemView.getTab() != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("index",String.valueOf(tabItemView.getTab().getPosition()));
            DataTrack.getInstance().viewClick("","homeTabClicked",params);
        }
        View view = tabItemView.getContentView();
        if (view instanceof V10HomeTabView) {
            V10HomeTabView tabLayout = (V10HomeTabView) view;
            if (!tabLayout.isLottieShow()) {
                return;
            }
            // Requests the next bubble before hiding the current one; the request does nothing
            // while the manager has no model.
            V10HomeTabIconManager.getInstance().clickRequestTabIcon();
            tabLayout.hideLottie();
        }
    }
}
