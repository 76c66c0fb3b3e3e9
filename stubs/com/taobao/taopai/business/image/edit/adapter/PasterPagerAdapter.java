// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.adapter;

public class PasterPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter.OnPasterClickListener mOnPasterClickListener;
    public PasterPagerAdapter() { }
    public PasterPagerAdapter(android.content.Context p0, java.lang.Object p1) { }
    public int getCount() { return 0; }
    public boolean isViewFromObject(android.view.View p0, java.lang.Object p1) { return false; }
    public void setOnPasterClickListener(com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter.OnPasterClickListener p0) { this.mOnPasterClickListener = p0; }
    public static class OnPasterClickListener {
        public OnPasterClickListener() { }
        public void onPasterClick(com.taobao.taopai.business.image.edit.entities.Paster p0) {  }
    }
}
