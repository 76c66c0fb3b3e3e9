// Stand-in for the class com.taobao.taolive.ui.component.BaseViewHolder of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.component;

public class BaseViewHolder {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public BaseViewHolder() {
    }

    public BaseViewHolder(android.view.View p0, android.app.Activity p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void bindData(com.taobao.taolive.business.common.TypedObject p0) {
    }

    public void pauseBmpLoading() {
    }

    public void resumeBmpLoading() {
    }
}
