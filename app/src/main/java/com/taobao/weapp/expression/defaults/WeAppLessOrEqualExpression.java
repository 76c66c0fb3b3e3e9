/*
 * Less-or-equal operator delegating to compareNumber with double comparison, e.g. "3" <= 3 is
 * true. Null or non-numeric operands give false.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppLessOrEqualExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return compareNumber(left, right, WeAppExpressionType.less_or_equal);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.less_or_equal.getExpressionType();
    }

}
