// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.text.TextStyleUtils. The engine itself is not here.
package com.taobao.android.muise_sdk.widget.text;

public class TextStyleUtils {
    public static <T> T getFontStyle(String p0) { return null; }
    public static <T> T getFontWeight(String p0) { return null; }
}
