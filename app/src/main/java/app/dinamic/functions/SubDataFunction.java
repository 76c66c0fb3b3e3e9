/*
 * Expression function that walks a property path over dContext.subData instead of dContext.data.
 * The path is split on spaces, dots and brackets as in DataFunction.
 */
package app.dinamic.functions;

import android.text.TextUtils;

import expression.ExpressionContext;

import java.util.List;
import java.util.StringTokenizer;

public final class SubDataFunction extends BaseParser {

    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        String arg = (String) args.get(0);
        // The first argument must be a String; an empty args list fails on get(0).
        return parser(arg, dContext.subData);
    }


    @Override
    public Object parser(String arg, Object dData) {
        if (TextUtils.isEmpty(arg)) {
            return dData;
        }
        Object result = dData;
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

    /**
     * Overriding this form keeps the BaseParser route, which would pass dContext.data, pointed at
     * subData as well. An empty path returns subData itself.
     */
    @Override
    public Object parser(String arg, ExpressionContext dContext) {
        String name = dContext.name;
        return parser(arg, dContext.subData);
    }
}
