// Stand-in for the message SDK class com.taobao.message.bridge.weex.WXTBModalUIModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.weex;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.bridge.JSCallback;

public class WXTBModalUIModule {
    private Context mContext;
    public void setContext(Context p0) { this.mContext = p0; }
    public void toast(String p0) { }
    public void toast(JSONObject p0) { }
    public void alert(JSONObject p0, JSCallback p1) { }
    public void confirm(JSONObject p0, JSCallback p1) { }
    public void prompt(JSONObject p0, JSCallback p1) { }
}
