package app.dinamic.functions;

import com.taobao.android.dinamic.expression.parser.DinamicDataParser;

import expression.ExpressionContext;

/**
 * Routes the two wider parser overloads down to parser(arg, extra); subclasses override that one
 * to supply a value, otherwise null comes back.
 */
public abstract class BaseParser implements DinamicDataParser {
    @Override
    public Object parser(String name, String arg, Object dData, Object data) {
        return parser(arg, data);
    }

    public Object parser(String arg, ExpressionContext dContext) {
        // Passes extra as the fourth argument, so the base chain ends at parser(arg, extra) with
        // the context's extra object, not its data.
        return parser(dContext.name, arg, dContext.data, dContext.extra);
    }

    @Override
    public Object parser(String arg, Object extra) {
        return null;
    }

    /**
     * Called with the function's evaluated arguments; subclasses that are used as functions
     * override it, otherwise null comes back.
     */
    public Object evalWithArgs(java.util.List args, ExpressionContext dContext) {
        return null;
    }
}
