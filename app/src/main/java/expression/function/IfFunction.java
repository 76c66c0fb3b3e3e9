/*
 * One-branch conditional for the expression engine.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

public final class IfFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                Boolean condition = ProcessInfoProvider.toBoolean(list.get(0).toString());
                if ((condition instanceof Boolean) && condition.booleanValue()) {
                    return list.get(1);
                }
            }
        }
        return null;
    }
}
