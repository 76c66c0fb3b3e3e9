/*
 * Size of a string, array, map or list, returned as a string rather than a number.
 */
package expression.function;

import java.util.List;
import java.util.Map;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;

public final class LengthFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 1) {
                Object obj = list.get(0);
                Object[] objArr;
                try {
                    if (obj instanceof String) {
                        return String.valueOf(((String) obj).length());
                    }
                    if (obj instanceof Object[]) {
                        objArr = (Object[]) obj;
                        return String.valueOf(objArr.length);
                    } else if (obj instanceof Map) {
                        return String.valueOf(((Map) obj).size());
                    } else {
                        if (obj instanceof List) {
                            return String.valueOf(((List) obj).size());
                        }
                    }
                } catch (ClassCastException e) {
                }
            }
        }
        return null;
    }
}
