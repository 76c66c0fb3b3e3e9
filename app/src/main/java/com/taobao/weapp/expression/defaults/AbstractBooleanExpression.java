/*
 * Comparison helpers shared by the boolean operators. isEqual treats null, "" and the text "null"
 * as one empty value. Otherwise it compares string forms, then compares numerically when either
 * side is a Number. compareNumber turns Number or numeric-String operands into doubles and applies
 * the ordering named by the type tag, returning false for any unusable input.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpression;
import com.taobao.weapp.expression.WeAppExpressionType;

public abstract class AbstractBooleanExpression implements WeAppExpression {

    /**
     * 判断相等
     * 先按字符串比较,任一方为数字时再按数值比较
     */
    protected boolean isEqual(Object left, Object right) {
        // Two empty-like operands are equal at once, e.g. null and "" give true. A single
        // empty-like operand falls through and ends false.
        boolean isEqual = isEqualNull(left, right); // "null" = ""

        if (!isEqual) {
            if (left != null && right != null) {
                String strLeft = left.toString();
                String strRight = right.toString();
                    isEqual = strLeft.equals(strRight);
                    if (!isEqual) { // 当两个都不相等，并且是数字时，特殊处理
                        try {
                            // 需要综合考虑各种特殊格式的数字
                            if (left instanceof Number || right instanceof Number) {
                                double dleft = Double.parseDouble(strLeft);
                                double dright = Double.parseDouble(strRight);
                                isEqual = dleft == dright;
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }
            }
        }

        return isEqual;
    }

    protected boolean compareNumber(Object left, Object right, WeAppExpressionType type) {
        boolean res = false;
        if (left == null || !(left instanceof Number || left instanceof String) || right == null
            || !(right instanceof Number || right instanceof String) || type == null) {
            return res;
        }

        Number leftvar = null, rightvar = null;
        try {
            if (left instanceof Number) {
                leftvar = (Number)left;
            } else if (left instanceof String) {
                // Strings are parsed as doubles, so "10" greater than 9 compares 10.0 > 9.0 and is
                // true. "abc" throws and returns false below.
                leftvar = Double.parseDouble(left.toString());
            }

            if (right instanceof Number) {
                rightvar = (Number)right;
            } else if (right instanceof String) {
                rightvar = Double.parseDouble(right.toString());
            }

            if (rightvar == null || leftvar == null) {
                return res;
            }
        } catch (Exception e) {
            return res;
        }
        res = false;
        // All comparisons use doubleValue(). Types outside these six leave res false.
        switch (type) {
            case greater:
                res = leftvar.doubleValue() > rightvar.doubleValue();
                break;
            case greater_or_equal:
                res = leftvar.doubleValue() >= rightvar.doubleValue();
                break;
            case less:
                res = leftvar.doubleValue() < rightvar.doubleValue();
                break;
            case less_or_equal:
                res = leftvar.doubleValue() <= rightvar.doubleValue();
                break;
            case equal:
                res = leftvar.doubleValue() == rightvar.doubleValue();
                break;
            case not_equal:
                res = leftvar.doubleValue() != rightvar.doubleValue();
                break;
        }
        return res;
    }

    /**
     * Both sides must be null, the String "", or a value whose toString() is "null".
     */
    protected boolean isEqualNull(Object left, Object right) {
        return (left == null || "".equals(left) || "null".equals(left.toString()))
            && (right == null || "".equals(right) || "null".equals(right.toString()));
    }
}
