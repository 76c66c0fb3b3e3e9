// Stand-in for the WeApp SDK class com.taobao.weapp.view.SliderTabViewPageAdapter. The engine itself is not here.
package com.taobao.weapp.view;

public class SliderTabViewPageAdapter {
    public int getCount() { return 0; }
    public void notifyDataSetChanged() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public SliderTabViewPageAdapter() {
    }
    public SliderTabViewPageAdapter(java.util.ArrayList p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}
