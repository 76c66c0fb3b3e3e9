// Stand-in for the message SDK class com.taobao.message.uikit.media.expression.ExpressionTable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; the table ships no expressions, so a text stays as it is (as a SpannableString where one is asked for).
package com.taobao.message.uikit.media.expression;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;

public class ExpressionTable {
    // The expressions this table knows, by their index; the stand-in ships none.
    private static final SparseArray<Expression> EXPRESSIONS = new SparseArray<>();
    public static String convertExpression(String p0) { return p0; }
    public static Expression getExpressionByStr(String p0) {
        for (int i = 0; i < EXPRESSIONS.size(); i++) {
            if (EXPRESSIONS.valueAt(i).value != null && EXPRESSIONS.valueAt(i).value.equals(p0)) return EXPRESSIONS.valueAt(i);
        }
        return null;
    }
    public static SparseArray<Expression> getExpressionMap() { return EXPRESSIONS; }
    public static SparseArray<Expression> getExpressionMap(String[] p0) { return EXPRESSIONS.clone(); }
    public static Object getExpressionStringWithCache(Object p0, String p1) { return p1 == null ? null : new SpannableString(p1); }
    public static SpannableString getExpressionStringWithCache(Context p0, String p1) { return p1 == null ? null : new SpannableString(p1); }
    public static android.graphics.Bitmap getFromCache(Context p0, int p1, Expression p2) { return null; }
}
