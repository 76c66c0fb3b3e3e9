/*
 * Upper-cases a single string argument for the expression engine.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class UpperCaseFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 1) {
                Object obj = list.get(0);
                if (obj instanceof String) {
                    return ((String) obj).toUpperCase();
                }
            }
        }
        return null;
    }
}
