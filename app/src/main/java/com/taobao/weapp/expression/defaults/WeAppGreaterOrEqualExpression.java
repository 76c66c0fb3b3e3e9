/*
 * Greater-or-equal operator delegating to compareNumber. Numeric Strings are parsed as doubles, so
 * "5" >= 5 is true, and unusable operands give false.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppGreaterOrEqualExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return compareNumber(left, right, WeAppExpressionType.greater_or_equal);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.greater_or_equal.getExpressionType();
    }

}
