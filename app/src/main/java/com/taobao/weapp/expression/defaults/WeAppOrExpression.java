/*
 * Logical OR that returns the disjunction only when both operands are Boolean. A null or
 * non-Boolean operand makes it false even if the other is true.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppOrExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        if ((left != null) && (left instanceof Boolean) && (right != null) && (right instanceof Boolean)) {
            return ((Boolean)left).booleanValue() || ((Boolean)right).booleanValue();
        }
        return false;
    }

    @Override
    public String getType() {
        return WeAppExpressionType.or.getExpressionType();
    }

}
