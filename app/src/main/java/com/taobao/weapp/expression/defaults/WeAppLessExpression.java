/*
 * Less-than operator delegating to compareNumber on double values, e.g. 2 < "2.5" is true. Invalid
 * operands give false.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppLessExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return compareNumber(left, right, WeAppExpressionType.less);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.less.getExpressionType();
    }
}
