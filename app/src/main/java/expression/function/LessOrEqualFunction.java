/*
 * Numeric less-or-equal test on the string forms of two arguments.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class LessOrEqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                try {
                    double parseDouble = Double.parseDouble(list.get(0).toString());
                    parseDouble = Double.parseDouble(list.get(1).toString()) - parseDouble;
                    if (1.0E-9d <= parseDouble || Math.abs(parseDouble) < 1.0E-9d) {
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
