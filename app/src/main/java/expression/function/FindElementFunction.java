/*
 * Finds a value inside a list or array given as an expression argument.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class FindElementFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                Object obj = list.get(0);
                Object obj2 = list.get(1);
                try {
                    Object[] items;
                    if (obj instanceof List) {
                        items = ((List) obj).toArray();
                    } else {
                        items = (Object[]) obj;
                    }
                    for (int i = 0; i < items.length; i++) {
                        // A null element is skipped and the search goes on.
                        if (items[i] != null && items[i].equals(obj2)) {
                            return items[i];
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
