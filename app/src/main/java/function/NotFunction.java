package function;

import java.util.List;

import app.dinamic.functions.BaseParser;
import expression.ExpressionContext;
import util.ProcessInfoProvider;

/**
 * Logical not of its one argument, read as a boolean ("true" is true, anything else false); a
 * wrong argument count gives false.
 */
public final class NotFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null && list.size() == 1) {
            Object value = list.get(0);
            return Boolean.valueOf(value == null || !ProcessInfoProvider.toBoolean(value.toString()));
        }
        return Boolean.valueOf(false);
    }
}
