/*
 * Trims surrounding whitespace from one argument's text form.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class TrimFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 1) {
                try {
                    String valueOf = String.valueOf(list.get(0));
                    if (valueOf.length() != 0) {
                        return valueOf.trim();
                    }
                } catch (ClassCastException e) {
                }
            }
        }
        return null;
    }
}
