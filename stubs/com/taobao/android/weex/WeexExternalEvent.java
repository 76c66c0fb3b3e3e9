// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexExternalEvent. The engine itself is not here.
package com.taobao.android.weex;

public class WeexExternalEvent {
    public com.taobao.android.weex.WeexExternalEventType getExternalEventType() { return null; }
}
