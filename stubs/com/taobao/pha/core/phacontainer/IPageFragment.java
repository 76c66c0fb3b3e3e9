// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IPageFragment {
    <T> T destroy();
    boolean getPageIndex();
    com.taobao.pha.core.phacontainer.PHAContainerModel.Page getPageModel();
    <T> T getWebView();
    <T> T setPageIndex(int p0);
    public static interface OnPageAppearListener {
        void onAppear(int p0);
}
    public static interface OnPageDisappearListener {
        void onDisappear(int p0);
}
    <T> T registerPageAppearListener(Object p0);
    <T> T registerPageDisappearListener(Object p0);
    <T> T updatePageModel(com.taobao.monitor.impl.processor.custom.Page p0);
}
