// Stand-in for the message SDK class com.taobao.message.uikit.media.expression.ExpressionTable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.expression;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;

public class ExpressionTable {
    // The expressions this table knows, by their index; the stand-in ships none.
    private static final SparseArray<Expression> EXPRESSIONS = new SparseArray<>();
    public static String convertExpression(String p0) { return null; }
    public static Expression getExpressionByStr(String p0) { return null; }
    public static SparseArray<Expression> getExpressionMap() { return EXPRESSIONS; }
    public static SparseArray<Expression> getExpressionMap(String[] p0) { return null; }
    public static Object getExpressionStringWithCache(Object p0, String p1) { return null; }
    public static SpannableString getExpressionStringWithCache(Context p0, String p1) { return null; }
    public static android.graphics.Bitmap getFromCache(Context p0, int p1, Expression p2) { return null; }
}
