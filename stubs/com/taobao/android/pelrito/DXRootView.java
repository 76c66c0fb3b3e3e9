// Stand-in for the DinamicX template-rendering SDK class DXRootView: only what the app calls.
package com.taobao.android.pelrito;

public class DXRootView extends android.widget.FrameLayout {
    public DXRootView(android.content.Context context) {
        super(context);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public Object getDxTemplateItem() { return null; }
    public Object getExpandWidgetNode() { return null; }
    public Object getFlattenWidgetNode() { return null; }
}
