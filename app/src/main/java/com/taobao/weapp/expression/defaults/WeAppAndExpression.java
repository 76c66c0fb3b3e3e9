/*
 * Logical AND that yields the conjunction only when both operands are Boolean. A null or
 * non-Boolean operand, such as the String "true", yields false.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppAndExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        if (left != null && (left instanceof Boolean) && right != null && (right instanceof Boolean)) {
            return ((Boolean)left).booleanValue() && ((Boolean)right).booleanValue();
        }
        return false;
    }

    @Override
    public String getType() {
        return WeAppExpressionType.and.getExpressionType();
    }

}
