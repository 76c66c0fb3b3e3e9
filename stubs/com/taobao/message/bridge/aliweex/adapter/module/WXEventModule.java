// Stand-in for the message SDK class com.taobao.message.bridge.aliweex.adapter.module.WXEventModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.aliweex.adapter.module;

import android.content.Context;

public class WXEventModule {
    private Context mContext;
    public void setContext(Context p0) { this.mContext = p0; }
    public void openURL(String p0) { }
}
