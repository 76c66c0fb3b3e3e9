// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.viewpagerx.ViewPager. The engine itself is not here.
package com.taobao.pha.core.phacontainer.viewpagerx;

public class ViewPager {
    public static interface SimpleOnPageChangeListener {
        void onPageSelected(int p0);
}
}
