/*
 * Addition operator that sends both operands to calcNumber with the plus tag, and uses that tag's
 * expression type string as its type.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppPlusExpression extends AbstractArithmeticExpression {

    @Override
    public Object execute(Object left, Object right) {
        return calcNumber(left, right, WeAppExpressionType.plus);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.plus.getExpressionType();
    }

}
