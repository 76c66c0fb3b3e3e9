package function;

import java.util.List;

import app.dinamic.functions.BaseParser;
import expression.ExpressionContext;

/**
 * Equality on whole numbers. Two arguments are read as numbers; a wrong argument count or a value that is not a number
 * gives false.
 */
public final class IntEqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null && list.size() == 2 && list.get(0) != null && list.get(1) != null) {
            try {
                int left = Integer.parseInt(list.get(0).toString());
                int right = Integer.parseInt(list.get(1).toString());
                return Boolean.valueOf(left == right);
            } catch (NumberFormatException e) {
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(false);
    }
}
