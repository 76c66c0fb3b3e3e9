/*
 * Inequality operator that negates isEqual, so null against "" gives false, while Integer 1
 * against "2" gives true.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpressionType;

public class WeAppNotEqualExpression extends AbstractBooleanExpression {

    @Override
    public Object execute(Object left, Object right) {
        return !super.isEqual(left, right);
    }

    @Override
    public String getType() {
        return WeAppExpressionType.not_equal.getExpressionType();
    }

}
