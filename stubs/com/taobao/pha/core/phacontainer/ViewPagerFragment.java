// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.ViewPagerFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class ViewPagerFragment extends androidx.fragment.app.Fragment {
    public com.taobao.pha.core.phacontainer.PageHeaderFragment getPageHeaderFragment() { return null; }
    public boolean getPageIndex() { return false; }
    public com.taobao.pha.core.model.PageModel getPageModel() { return null; }
    public <T> T notifyDataSetChanged() { return null; }
    public void removeFrame(Integer p0, Object p1) { }
    public void setCurrentViewPagerItem(int p0, String p1) { }
    public void setViewPagerEnabled(boolean p0) { }
    public void addFrame(Integer p0, com.taobao.monitor.impl.processor.custom.Page p1, Object p2) { }
    public void addFrames(com.taobao.monitor.impl.processor.custom.Page p0, Object p1) { }
    public <T> T registerViewPagerChangeListener(Object p0) { return null; }
}
