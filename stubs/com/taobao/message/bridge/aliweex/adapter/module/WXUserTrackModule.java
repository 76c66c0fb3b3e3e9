// Stand-in for the message SDK class com.taobao.message.bridge.aliweex.adapter.module.WXUserTrackModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.aliweex.adapter.module;

import android.content.Context;
import java.util.Map;

public class WXUserTrackModule {
    private Context mContext;
    public void setContext(Context p0) { this.mContext = p0; }
    public void commitut(String p0, int p1, String p2, String p3, String p4, String p5, String p6, Map<String, String> p7) { }
    public void customAdvance(String p0, int p1, String p2, String p3, String p4, Map<String, String> p5) { }
    public void updateNextPageUtparam(String p0) { }
    public void updatePageUtparam(String p0) { }
    public void pageAppear() { }
    public void pageDisAppear() { }
    public void skipPage() { }
}
