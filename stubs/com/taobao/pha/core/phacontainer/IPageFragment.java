// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

/** A page of a PHA container: its index among the tabs, its model and web view, and who is told when it shows or hides. */
public interface IPageFragment {
    void destroy();
    int getPageIndex();
    default com.taobao.pha.core.phacontainer.PHAContainerModel.Page getPageModel() { return null; }
    IWebView getWebView();
    void setPageIndex(int index);
    public static interface OnPageAppearListener {
    default void onAppear(int p0) { }
}
    public static interface OnPageDisappearListener {
    default void onDisappear(int p0) { }
}
    void registerPageAppearListener(OnPageAppearListener listener);
    void registerPageDisappearListener(OnPageDisappearListener listener);
    void updatePageModel(com.taobao.pha.core.phacontainer.PHAContainerModel.Page pageModel);
}
