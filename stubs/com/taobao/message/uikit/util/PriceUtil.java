// Stand-in for the message SDK class com.taobao.message.uikit.util.PriceUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.text.SpannableString;

public class PriceUtil {
    public static SpannableString processPrice(String p0) { return null; }
    public static SpannableString processPrice(String p0, int p1) { return null; }
}
