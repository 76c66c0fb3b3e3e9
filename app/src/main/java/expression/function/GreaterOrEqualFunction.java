/*
 * Numeric greater-or-equal test on the string forms of two arguments.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class GreaterOrEqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                try {
                    double parseDouble = Double.parseDouble(list.get(0).toString());
                    parseDouble -= Double.parseDouble(list.get(1).toString());
                    // Differences within 1e-9 count as equal
                    if (1.0E-9d <= parseDouble || Math.abs(parseDouble) < 1.0E-9d) {
                        // With 3 and 3.0000000001 the difference is -1e-10, inside the tolerance,
                        // so the result is true.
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
