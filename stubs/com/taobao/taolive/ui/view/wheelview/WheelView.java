// Stand-in for the class com.taobao.taolive.ui.view.wheelview.WheelView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view.wheelview;

public class WheelView {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public WheelView() {
    }

    public void addChangingListener(java.lang.Object p0) {
    }

    public void addScrollingListener(java.lang.Object p0) {
    }

    public java.lang.Integer getId() {
        Object v = values.get("Id");
        return v instanceof java.lang.Integer ? (java.lang.Integer) v : null;
    }

    public java.lang.Object setAdapter(com.taobao.taolive.ui.view.wheelview.AbstractWheelTextAdapter p0) {
        values.put("Adapter", p0);
        return null;
    }

    public void setCurrentItem(int p0, boolean p1) {
    }
}
