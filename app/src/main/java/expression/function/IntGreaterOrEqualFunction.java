/*
 * Integer greater-or-equal test on the string forms of two arguments.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class IntGreaterOrEqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                try {
                    int parseInt = Integer.parseInt(list.get(0).toString());
                    if (Integer.parseInt(list.get(1).toString()) <= parseInt) {
                        return Boolean.valueOf(true);
                    }
                } catch (NumberFormatException e) {
                    return Boolean.valueOf(false);
                }
            }
        }
        return Boolean.valueOf(false);
    }
}
