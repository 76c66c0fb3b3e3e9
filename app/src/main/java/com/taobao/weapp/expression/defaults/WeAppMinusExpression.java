/*
 * Subtraction operator that passes both operands to calcNumber with the minus tag. Its type string
 * comes from that same tag.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppMinusExpression extends AbstractArithmeticExpression {

    @Override
    public Object execute(Object left, Object right) {
        return calcNumber(left, right, WeAppExpressionType.minus);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.minus.getExpressionType();
    }

}
