// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.ActionBannerView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

import android.view.View;

public class ActionBannerView {
    private View mView;
    public static ActionBannerView build(Object p0, String p1, String p2, String p3, int p4, String p5) { return null; }
    public View getView() { return mView; }
}
