// Stand-in for the message SDK class com.taobao.messagesdkwrapper.internal.tool.TextUtils (outside code, not in the tree):
// the SDK wrapper's text helpers, as android.text.TextUtils does them: empty for null or no characters, and equality
// of two texts (null equals only null).
package com.taobao.messagesdkwrapper.internal.tool;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
