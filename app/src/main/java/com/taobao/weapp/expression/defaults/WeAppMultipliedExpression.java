/*
 * Multiplication operator that passes both operands to calcNumber with the multiplied tag. Its
 * type string comes from that same tag.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppMultipliedExpression extends AbstractArithmeticExpression {

    @Override
    public Object execute(Object left, Object right) {
        return calcNumber(left, right, WeAppExpressionType.multiplied);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.multiplied.getExpressionType();
    }

}
