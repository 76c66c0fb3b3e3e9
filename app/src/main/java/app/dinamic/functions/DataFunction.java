/*
 * Expression function that walks a property path, given as the first argument, over the context's
 * data.
 */
package app.dinamic.functions;

import android.text.TextUtils;

import expression.ExpressionContext;

import java.util.List;
import java.util.StringTokenizer;

public final class DataFunction extends BaseParser {
    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        String arg = (String) args.get(0);
        return parser(arg, dContext.data);
    }


    @Override
    public Object parser(String arg, Object dData) {
        // An empty or null path returns the data object itself.
        if (TextUtils.isEmpty(arg)) {
            return dData;
        }
        Object result = dData;
        // Spaces, dots and brackets all split the path, so "items[0].title" gives "items", "0" and
        // "title". Each token goes with the current result to e.a, and its return is the result
        // for the next token.
        StringTokenizer proTk = new StringTokenizer(arg, " .[]", false);
        while (proTk.hasMoreTokens()) {
            String propertyKey = proTk.nextToken();
            result = com.taobao.android.dinamic.expression.parser.resolver.e.a(result, propertyKey);
        }
        return result;
    }

    @Override
    public Object parser(String name, String arg, Object dData, Object data) {
        return parser(arg, dData);
    }

}
