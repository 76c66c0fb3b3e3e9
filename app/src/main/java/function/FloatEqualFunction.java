package function;

import java.util.List;

import app.dinamic.functions.BaseParser;
import expression.ExpressionContext;

/**
 * Equality on decimals: values within 1e-9 of each other are equal. Two arguments are read as numbers; a wrong argument count or a value that is not a number
 * gives false.
 */
public final class FloatEqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null && list.size() == 2 && list.get(0) != null && list.get(1) != null) {
            try {
                double left = Double.parseDouble(list.get(0).toString());
                double right = Double.parseDouble(list.get(1).toString());
                return Boolean.valueOf(Math.abs(left - right) < 1.0E-9d);
            } catch (NumberFormatException e) {
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(false);
    }
}
