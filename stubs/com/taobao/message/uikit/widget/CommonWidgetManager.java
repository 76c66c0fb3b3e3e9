// Stand-in for the message SDK class com.taobao.message.uikit.widget.CommonWidgetManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

public class CommonWidgetManager {
    private ICommonWidgetCustomizer mCustomizer;
    public ICommonWidgetCustomizer getCustomizer() { return mCustomizer; }
    private static final CommonWidgetManager INSTANCE = new CommonWidgetManager();
    public static CommonWidgetManager getInstance() { return INSTANCE; }
}
