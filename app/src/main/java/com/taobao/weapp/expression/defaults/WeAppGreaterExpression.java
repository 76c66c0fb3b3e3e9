/*
 * Greater-than operator via compareNumber, so "10" > 9 is true, while a null, unparsable or
 * non-numeric operand yields false.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppGreaterExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return this.compareNumber(left, right, WeAppExpressionType.greater);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.greater.getExpressionType();
    }

}
