// Stand-in for the Taopai short-video SDK class com.taobao.taopai.android.widget.PaddingLayoutManager: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.android.widget;

public class PaddingLayoutManager {
    public PaddingLayoutManager() { }
}
