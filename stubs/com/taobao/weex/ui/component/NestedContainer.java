// Stand-in for the Weex SDK interface com.taobao.weex.ui.component.NestedContainer: a component that shows another Weex
// page inside its view group, and reports that page's events to its listener. The engine itself is not here.
package com.taobao.weex.ui.component;

public interface NestedContainer {
    /** Told of the nested page's events. */
    interface OnNestedInstanceEventListener {
        default void onException(NestedContainer container, String errCode, String msg) { }
        default boolean onPreCreate(NestedContainer container, String src) { return true; }
        default String transformUrl(String origin) { return origin; }
        default void onCreated(NestedContainer container, com.taobao.weex.WXSDKInstance nestedInstance) { }
    }

    void setOnNestEventListener(OnNestedInstanceEventListener listener);

    android.view.ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();
}
