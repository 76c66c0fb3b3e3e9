// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.LazyPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

/** A page fragment that builds its page when first shown; it keeps the height (rpx) of the tab header above it. */
public class LazyPageFragment extends PageFragment {
    private int tabHeaderHeight;

    public void setTabHeaderHeight(int height) {
        tabHeaderHeight = height;
    }

    public int getTabHeaderHeight() {
        return tabHeaderHeight;
    }
}
