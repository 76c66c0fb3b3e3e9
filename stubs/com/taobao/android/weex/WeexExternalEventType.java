// Stand-in for the Weex 2 SDK enum com.taobao.android.weex.WeexExternalEventType. The engine itself is not here.
package com.taobao.android.weex;

public enum WeexExternalEventType {
    CANCEL, END, START, UPDATE;
}
