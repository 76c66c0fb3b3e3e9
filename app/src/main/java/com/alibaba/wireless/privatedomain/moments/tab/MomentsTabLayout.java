/*
 * A tab layout for the moments screen that strips the selected-tab indicator and the tab start and
 * end padding. Each constructor runs init after the superclass constructor, so these settings
 * override anything the superclass or XML attributes applied.
 */
package com.alibaba.wireless.privatedomain.moments.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

public class MomentsTabLayout extends DPLTabLayout {

    /**
     * The find tab's page (a staggered cyber page); its query names the page's scene.
     */
    public static final String FIND_URL = "https://pages.market.example/private_domain/private_domain_native/find/index.html?sceneName=private_domain_find&pageLayoutType=staggered";

    public MomentsTabLayout(Context context) {
        super(context);
        init();
    }

    /**
     * A zero indicator height hides the underline under the selected tab, and zero start and end
     * padding lets the tabs sit flush with the layout edges.
     */
    private void init() {
        setSelectedTabIndicatorHeight(0);
        setTabPaddingStart(0);
        setTabPaddingEnd(0);

    }

    public MomentsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MomentsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MomentsTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();
    }

}
