// Stand-in for the IM SDK class PinYinUtil (com.alibaba.mobileim.utility.PinYinUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class PinYinUtil {
    private static char[] main_pinyin_table;

    public static class PinYinResult {
    }

    public static java.util.ArrayList findPinyin(char p0) {
        return null;
    }

    public static com.alibaba.mobileim.utility.PinYinUtil.PinYinResult generateSpell(String p0) {
        return null;
    }

    public static void setMain_pinyin_table(char[] p0) {
        main_pinyin_table = p0;
    }
}
