/*
 * Equality operator returning isEqual's result, so null equals "" and Integer 1 equals "1.0"
 * through the numeric fallback.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppEqualExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return super.isEqual(left, right);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.equal.getExpressionType();
    }

}
