// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.DefaultBannerView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

import android.app.Application;
import android.view.View;

public class DefaultBannerView {
    private View mView;
    public static Object build(Object p0, String p1, String p2, String p3, long p4) { return null; }
    public static DefaultBannerView build(Application p0, String p1, String p2, String p3, long p4) { return null; }
    public View getView() { return mView; }
    public void hideReplyView() { }
}
