/*
 * Logical AND over two or more expression arguments, each turned into a boolean from its string
 * form.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

public final class AndFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() > 1) {
                int size = list.size();
                try {
                    boolean result = ProcessInfoProvider.toBoolean(list.get(0).toString());
                    for (int i = 1; i < size; i++) {
                        boolean next = ProcessInfoProvider.toBoolean(list.get(i).toString());
                        if (result && next) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                    return Boolean.valueOf(result);
                } catch (ClassCastException | NullPointerException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
