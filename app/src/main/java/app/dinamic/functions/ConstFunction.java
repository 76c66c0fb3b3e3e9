/*
 * Expression function that returns its first argument string unchanged; both parser forms also
 * return arg and ignore the data.
 */
package app.dinamic.functions;

import expression.ExpressionContext;

import java.util.List;

public final class ConstFunction extends BaseParser {

    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        String arg = (String) args.get(0);
        return parser(arg, dContext.data);
    }


    @Override
    public Object parser(String arg, Object data) {
        return arg;
    }

    @Override
    public Object parser(String name, String arg, Object dData, Object data) {
        return arg;
    }

}
