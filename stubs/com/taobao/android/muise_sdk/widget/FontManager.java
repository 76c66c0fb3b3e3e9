// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.FontManager. The engine itself is not here.
package com.taobao.android.muise_sdk.widget;

public class FontManager {
    public static <T> T getInstance() { return null; }
}
