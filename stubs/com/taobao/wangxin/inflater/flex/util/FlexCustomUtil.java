// Stand-in for the IM SDK class FlexCustomUtil (com.taobao.wangxin.inflater.flex.util.FlexCustomUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.taobao.wangxin.inflater.flex.util;

public class FlexCustomUtil {
    public static boolean isClickable700ms(int p0) {
        return false;
    }
}
