// Stand-in for the message SDK class com.taobao.message.uikit.media.expression.ExpressionSpanBuilder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.expression;

import android.app.Application;
import android.text.SpannableString;

public class ExpressionSpanBuilder {
    public static Object getSpanWithCache(Object p0, int p1, int p2, String p3, String p4, String p5) { return null; }
    public static SpannableString getSpanWithCache(Application p0, int p1, int p2, String p3, String p4, String p5) { return null; }
}
