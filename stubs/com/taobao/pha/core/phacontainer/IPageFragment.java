// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IPageFragment {
    default <T> T destroy() { return null; }
    default boolean getPageIndex() { return false; }
    default com.taobao.pha.core.phacontainer.PHAContainerModel.Page getPageModel() { return null; }
    default <T> T getWebView() { return null; }
    default <T> T setPageIndex(int p0) { return null; }
    public static interface OnPageAppearListener {
    default void onAppear(int p0) { }
}
    public static interface OnPageDisappearListener {
    default void onDisappear(int p0) { }
}
    default <T> T registerPageAppearListener(Object p0) { return null; }
    default <T> T registerPageDisappearListener(Object p0) { return null; }
    default <T> T updatePageModel(com.taobao.monitor.impl.processor.custom.Page p0) { return null; }
}
