package function;

import java.util.List;

import app.dinamic.functions.BaseParser;
import expression.ExpressionContext;
import util.ProcessInfoProvider;

/**
 * The conditional operator: with three arguments, the second when the first reads as true, else
 * the third; a wrong argument count gives null.
 */
public final class TripleFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null && list.size() == 3) {
            Object condition = list.get(0);
            boolean holds = condition != null && ProcessInfoProvider.toBoolean(condition.toString());
            return holds ? list.get(1) : list.get(2);
        }
        return null;
    }
}
