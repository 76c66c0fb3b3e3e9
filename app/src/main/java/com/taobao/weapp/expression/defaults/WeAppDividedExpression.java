/*
 * Division operator that hands both operands to calcNumber with the divided tag, and reports that
 * tag's expression type string as its type.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppDividedExpression extends AbstractArithmeticExpression {

    @Override
    public Object execute(Object left, Object right) {
        return calcNumber(left, right, WeAppExpressionType.divided);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.divided.getExpressionType();
    }

}
