// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.BaseBannerContainer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The base of a floating banner: the context it shows in, its banner view, its click listener, and a
// main-thread handler whose messages go to handleMessage.
package com.taobao.message.chat.notification.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class BaseBannerContainer implements Handler.Callback {
    protected Context mContext;
    protected View mBannerView;
    protected View.OnClickListener mOnClickListener;
    protected Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public BaseBannerContainer() {
    }
    public BaseBannerContainer(Context p0) {
        this.mContext = p0;
    }
    private boolean mShowing;
    public boolean handleMessage(Message p0) { return false; }
    public void initBanner(String p0, String p1, View.OnClickListener p2) { }
    public boolean isShowing() { return mShowing; }
    public void removeBanner() { }
    public void show() { }
    public void toggleBanner(boolean p0) { }
    // Takes the banner away.
    public void dismiss() { removeBanner(); }
}
