// Stand-in for the class com.taobao.taolive.ui.view.wheelview.AbstractWheelTextAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view.wheelview;

public class AbstractWheelTextAdapter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AbstractWheelTextAdapter() {
    }

    public AbstractWheelTextAdapter(android.content.Context p0) {
        values.put("arg0", p0);
    }

    protected java.lang.CharSequence getItemText(int p0) {
        return null;
    }

    public int getItemsCount() {
        Object v = values.get("ItemsCount");
        return v instanceof Integer ? (Integer) v : 0;
    }
}
