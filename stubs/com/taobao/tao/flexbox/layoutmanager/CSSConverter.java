// Stand-in for the TNode layout-manager SDK class CSSConverter: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager;

public class CSSConverter {
    public static com.facebook.yoga.YogaAlign parseAlign(String arg0) { return null; }
    public static int parseColor(String arg0) { return 0; }
    public static int parseColor(android.content.Context arg0, int arg1, String arg2) { return 0; }
    public static com.facebook.yoga.YogaFlexDirection parseFlexDirection(String arg0) { return null; }
    public static String[] parseFunction(String arg0) { return null; }
    public static com.facebook.yoga.YogaJustify parseJustifyContent(String arg0) { return null; }
    public static com.facebook.yoga.YogaPositionType parsePosition(String arg0) { return null; }
    public static com.facebook.yoga.YogaWrap parseWrap(String arg0) { return null; }
}
