// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.content.TriverTabLayout: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.content;

public class TriverTabLayout {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TriverTabLayout() {
        }
    public TriverTabLayout(android.content.Context p0) {
            this.args = new Object[]{p0};
        }
    public void setSelectedTabIndicatorHeight(int p0) {}
    public void setBackgroundColor(int p0) {}
    public Object newTab() { return null; }
    public void removeTabAt(int p0) {}
    public Object getVisibility() { return null; }
    public void setVisibility(int p0) {}
    public void clearAnimation() {}
    public void startAnimation(android.view.animation.Animation p0) {}
    public Object getTabAt(int p0) { return null; }
    public void removeAllTabs() {}
    public int getTabCount() { return 0; }
    public void setupWithViewPager(androidx.viewpager.widget.ViewPager p0, boolean p1) {}
    public void setSelectedTabIndicatorColor(int p0) {}
    public void removeOnTabSelectedListener(Object p0) {}
    public void addOnTabSelectedListener(Object p0) {}
    public void addTab(Object p0, int p1, boolean p2) {}
    public static class OnTabSelectedListener {
        public Object onTabSelected(Object p0) { return null; }
        public Object onTabUnselected(Object p0) { return null; }
        public Object onTabReselected(Object p0) { return null; }
    }
    public static class Tab {
        public int getPosition() { return 0; }
        public Object getTag() { return null; }
        public void setCustomView(android.view.View p0) {}
        public android.view.View getCustomView() { return null; }
        public void setTag(com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel p0) {}
    }
}
