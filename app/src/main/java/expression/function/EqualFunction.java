/*
 * Equality test for two expression arguments that also compares numbers of different boxed types
 * by value.
 */
package expression.function;

import java.math.BigDecimal;
import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

public final class EqualFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        if (list != null) {
            if (list.size() == 2) {
                Object obj = list.get(0);
                Object obj2 = list.get(1);
                if (obj == null && obj2 == null) {
                    return Boolean.valueOf(true);
                }
                if (!(obj == null || obj2 == null)) {
                    // The same class uses equals, so two BigDecimals of different scale, such as
                    // 1.0 and 1.00, are unequal and never reach compareTo.
                    if (obj.getClass().equals(obj2.getClass())) {
                        return Boolean.valueOf(obj.equals(obj2));
                    }
                    if ((obj instanceof Number) && (obj2 instanceof Number)) {
                        // A BigDecimal against another Number type compares with compareTo, which
                        // ignores scale.
                        if ((obj instanceof BigDecimal) || (obj2 instanceof BigDecimal)) {
                            BigDecimal left = ProcessInfoProvider.toBigDecimal(obj);
                            BigDecimal right = ProcessInfoProvider.toBigDecimal(obj2);
                            if (left.compareTo(right) == 0) {
                                return Boolean.valueOf(true);
                            }
                            return Boolean.valueOf(false);
                        } else if (!ProcessInfoProvider.isFloatingPoint(obj) && !ProcessInfoProvider.isFloatingPoint(obj2)) {
                            long left = ProcessInfoProvider.toLong(obj);
                            long right = ProcessInfoProvider.toLong(obj2);
                            if (left == right) {
                                return Boolean.valueOf(true);
                            }
                            return Boolean.valueOf(false);
                        } else {
                            // A floating-point side moves both to double, so Integer 1 and Double
                            // 1.0 are equal.
                            double left = ProcessInfoProvider.toDouble(obj);
                            double right = ProcessInfoProvider.toDouble(obj2);
                            if (left == right) {
                                return Boolean.valueOf(true);
                            }
                            return Boolean.valueOf(false);
                        }
                    } else if (obj.equals(obj2)) {
                        return Boolean.valueOf(true);
                    } else {
                        return Boolean.valueOf(false);
                    }
                }
                return Boolean.valueOf(false);
            }
            return null;
        }
        return null;
    }
}
