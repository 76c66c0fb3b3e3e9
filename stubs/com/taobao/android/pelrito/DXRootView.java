// Stand-in for the DinamicX template-rendering SDK interface DXRootView: only what the app calls.
package com.taobao.android.pelrito;

public interface DXRootView {
    default void draw(android.graphics.Canvas arg0) { }
    default android.content.Context getContext() { return null; }
    default com.alibaba.fastjson.JSONObject getData() { return null; }
    default Object getDxTemplateItem() { return null; }
    default Object getExpandWidgetNode() { return null; }
    default Object getFlattenWidgetNode() { return null; }
    default int getHeight() { return 0; }
    default void getLocationOnScreen(int[] arg0) { }
    default int getWidth() { return 0; }
}
