// Stand-in for the message SDK class com.taobao.message.bridge.aliweex.adapter.module.mtop.WXMtopModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.aliweex.adapter.module.mtop;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.bridge.JSCallback;

public class WXMtopModule {
    private Context mContext;
    public void setContext(Context p0) { this.mContext = p0; }
    public void send(String p0, JSCallback p1) { }
    public void request(JSONObject p0, JSCallback p1, JSCallback p2) { }
}
