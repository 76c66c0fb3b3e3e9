// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.ViewSpecProvider: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui;

public class ViewSpecProvider {
    /** The title bar's height in pixels; a provider that knows its bars says it. */
    protected int getTitleBarHeight() { return 0; }

    /** The tab bar's height in pixels; a provider that knows its bars says it. */
    protected int getTabBarHeight() { return 0; }

    public int getTabBarHeightSpec() {
        return android.view.View.MeasureSpec.makeMeasureSpec(getTabBarHeight(), android.view.View.MeasureSpec.EXACTLY);
    }

    public int getTitleBarRawHeight() { return getTitleBarHeight(); }
}
