// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.CompatViewPager: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.view;

public class CompatViewPager extends androidx.viewpager.widget.ViewPager {
    private java.lang.Object mAdapter;
    private android.view.ViewGroup.MarginLayoutParams mLayoutParams;
    private int mOffscreenPageLimit;
    public CompatViewPager(android.content.Context p0) { super(p0); }
    public void addOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener p0) {  }
    public void addOnPageChangeListener(java.lang.Object p0) {  }
    public void clearOnPageChangeListeners() {  }
    public void setAdapter(java.lang.Object p0) { this.mAdapter = p0; }
    public void setLayoutParams(android.view.ViewGroup.MarginLayoutParams p0) { this.mLayoutParams = p0; }
    public void setLocked(boolean p0) {  }
    public void setLocked(java.lang.Object p0) {  }
    public void setOffscreenPageLimit(int p0) { this.mOffscreenPageLimit = p0; }
}
