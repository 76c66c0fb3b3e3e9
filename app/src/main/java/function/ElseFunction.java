package function;

import java.util.List;

import app.dinamic.functions.BaseParser;
import expression.ExpressionContext;

/**
 * The other half of "if": with two arguments, the first when it is not null (the value an "if"
 * gave), else the second; a wrong argument count gives null.
 */
public final class ElseFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null && list.size() == 2) {
            Object first = list.get(0);
            return first != null ? first : list.get(1);
        }
        return null;
    }
}
