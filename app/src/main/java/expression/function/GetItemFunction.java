/*
 * Reads one entry from a map, list or array for the expression engine.
 */
package expression.function;

import java.util.List;
import java.util.Map;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

public final class GetItemFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                Object obj = list.get(0);
                if (obj instanceof Map) {
                    return ((Map) obj).get(list.get(1));
                }
                try {
                    Object[] items;
                    int index = ProcessInfoProvider.toInt(list.get(1));
                    if (obj instanceof List) {
                        items = ((List) obj).toArray();
                    } else {
                        items = (Object[]) obj;
                    }
                    // An index past the end gives null, and a negative one throws and is caught,
                    // also giving null; index 2 of ["a", "b"] is null.
                    if (index < items.length) {
                        return items[index];
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
