/*
 * Folds the string form of each argument into one Boolean by logical OR, left to right, and
 * returns null instead of a value when the input is too short or a conversion fails.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

/**
 * Logical OR over two or more arguments; all of them are converted even after a true.
 */
public final class OrFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        // A null list or fewer than two arguments gives null, not false.
        if (list != null) {
            if (list.size() > 1) {
                int size = list.size();
                try {
                    boolean result = ProcessInfoProvider.toBoolean(list.get(0).toString());
                    for (int i = 1; i < size; i++) {
                        boolean next = ProcessInfoProvider.toBoolean(list.get(i).toString());
                        // For arguments false and true, result starts false, then false OR true
                        // makes it true.
                        if (result || next) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                    return Boolean.valueOf(result);
                } catch (ClassCastException | NullPointerException e) {
                    // A null argument, whose toString throws, or a ClassCastException gives null.
                    return null;
                }
            }
        }
        return null;
    }
}
