/*
 * Gives expression classes a shared arithmetic helper: calcNumber takes two operands that are
 * Numbers or numeric Strings, converts both to double, applies the operator for the given type,
 * and returns the result as a String, or null when an operand or the type is unusable.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpression;
import com.taobao.weapp.expression.WeAppExpressionType;

public abstract class AbstractArithmeticExpression implements WeAppExpression {

    /**
     * 按照算数表达式的方式对两个数字进行运算
     * @param left 左边的数字
     * @param right 右边的数字
     * @param type 运算符
     * @return 运算结果
     */
    protected String calcNumber(Object left, Object right, WeAppExpressionType type) {
        // A null operand or type, or an operand of any other class, returns null before parsing.
        if (left == null || !(left instanceof Number || left instanceof String) || right == null
                || !(right instanceof Number || right instanceof String) || type == null) {
            return null;
        }
        Number lBigDecimal = null;
        Number rBigDecimal = null;
        try {
            if (left instanceof Number) {
                lBigDecimal = (Number) left;
            } else if (left instanceof String) {
                // Unparseable text throws NumberFormatException, which is caught below so the
                // method returns null.
                lBigDecimal = Double.parseDouble(left.toString());
            }
            if (right instanceof Number) {
                rBigDecimal = (Number) right;
            } else if (right instanceof String) {
                rBigDecimal = Double.parseDouble(right.toString());
            }
            if (rBigDecimal == null || lBigDecimal == null) {
                return null;
            }

        } catch (Exception e) {
            return null;
        }

        Object res = null;
        switch (type) {
            case plus:
                // Results are doubles, so 3 plus 4 gives "7.0"; dividing by zero gives "Infinity"
                // or "NaN" instead of throwing.
                res = lBigDecimal.doubleValue() + rBigDecimal.doubleValue();
                break;
            case minus:
                res = lBigDecimal.doubleValue() - rBigDecimal.doubleValue();
                break;
            case multiplied:
                res = lBigDecimal.doubleValue() * rBigDecimal.doubleValue();
                break;
            case divided:
                res = lBigDecimal.doubleValue() / rBigDecimal.doubleValue();
                break;
            case append:
                // Joins the two doubles as text, so 1 and 2 give "1.02.0".
                res = "" + lBigDecimal.doubleValue() + rBigDecimal.doubleValue();
            default:
                break;
        }

        // A type without a case leaves res null, so null is returned.
        return res != null ? res.toString() : null;
    }
}
