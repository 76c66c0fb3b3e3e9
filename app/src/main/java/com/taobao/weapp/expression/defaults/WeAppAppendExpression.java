/*
 * Concatenates the string forms of both operands and skips null ones, so 1 and null give "1" and
 * two nulls give "".
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppAppendExpression extends AbstractStringExpression {

    @Override
    public Object execute(Object left, Object right) {
        String str = "";
        if (left != null) {
            str += left;
        }
        if (right != null) {
            str += right;
        }
        return str;
    }

    @Override
    public String getType() {
        return WeAppExpressionType.append.getExpressionType();
    }

}
