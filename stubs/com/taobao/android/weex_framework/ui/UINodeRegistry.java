// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.ui.UINodeRegistry. The engine itself is not here.
package com.taobao.android.weex_framework.ui;

public class UINodeRegistry {
    public static <T> T getPlatformViewHolder(String p0) { return null; }
}
