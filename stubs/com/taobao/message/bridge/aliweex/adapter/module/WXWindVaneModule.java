// Stand-in for the message SDK class com.taobao.message.bridge.aliweex.adapter.module.WXWindVaneModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.aliweex.adapter.module;

import android.content.Context;
import com.taobao.message.bridge.weex.bridge.JSCallback;

public class WXWindVaneModule {
    private Context mContext;
    public void setContext(Context p0) { this.mContext = p0; }
    public void call(String p0, JSCallback p1) { }
    public void call2(String p0, String p1, JSCallback p2, JSCallback p3) { }
}
