// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.viewpagerx.ViewPager. The engine itself is not here.
package com.taobao.pha.core.phacontainer.viewpagerx;

public class ViewPager {
    /** Told of a pager's scrolling and of the page it settles on. */
    public static interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** A listener that does nothing until a method is overridden. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }
}
