// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.BaseBannerContainer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

import android.content.Context;
import android.os.Message;
import android.view.View;

public class BaseBannerContainer {
    public BaseBannerContainer() {
    }
    public BaseBannerContainer(Context p0) {
    }
    private boolean mShowing;
    public boolean handleMessage(Message p0) { return false; }
    public void initBanner(String p0, String p1, View.OnClickListener p2) { }
    public boolean isShowing() { return mShowing; }
    public void removeBanner() { }
    public void show() { }
    public void toggleBanner(boolean p0) { }
}
