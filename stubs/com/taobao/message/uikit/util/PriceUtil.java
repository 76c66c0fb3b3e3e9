// Stand-in for the message SDK class com.taobao.message.uikit.util.PriceUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; processPrice gives the price after a "¥" (added when missing), at the given text size in px when one is given.
package com.taobao.message.uikit.util;

import android.text.SpannableString;

public class PriceUtil {
    public static SpannableString processPrice(String p0) {
        if (p0 == null) return null;
        return new SpannableString(p0.startsWith("¥") ? p0 : "¥" + p0);
    }
    public static SpannableString processPrice(String p0, int p1) {
        SpannableString price = processPrice(p0);
        if (price != null && p1 > 0) {
            price.setSpan(new android.text.style.AbsoluteSizeSpan(p1), 0, price.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return price;
    }
}
