/*
 * Lists the built-in expression types, each pairing an implementation class with an operator
 * symbol. The register manager receives these constants through WeAppRegisterType. getName reports
 * the constant name, getType reports the class, and isEqualTo matches the symbol.
 */
package com.taobao.weapp.expression;

import com.taobao.weapp.expression.defaults.WeAppAndExpression;
import com.taobao.weapp.expression.defaults.WeAppAppendExpression;
import com.taobao.weapp.expression.defaults.WeAppDividedExpression;
import com.taobao.weapp.expression.defaults.WeAppEqualExpression;
import com.taobao.weapp.expression.defaults.WeAppGreaterExpression;
import com.taobao.weapp.expression.defaults.WeAppGreaterOrEqualExpression;
import com.taobao.weapp.expression.defaults.WeAppLessExpression;
import com.taobao.weapp.expression.defaults.WeAppLessOrEqualExpression;
import com.taobao.weapp.expression.defaults.WeAppMinusExpression;
import com.taobao.weapp.expression.defaults.WeAppMultipliedExpression;
import com.taobao.weapp.expression.defaults.WeAppNotEqualExpression;
import com.taobao.weapp.expression.defaults.WeAppOrExpression;
import com.taobao.weapp.expression.defaults.WeAppPlusExpression;
import com.taobao.weapp.register.WeAppRegisterType;

/**
 * Expression 类型管理类
 *
 */
public enum WeAppExpressionType  implements WeAppRegisterType{
    /**
     * The first argument is the implementing class and the second is the symbol that isEqualTo
     * compares against. The constant's own name, such as greater_or_equal, is what getName
     * returns.
     */
    and(WeAppAndExpression.class, "&&"),
    or(WeAppOrExpression.class, "||"),
    equal(WeAppEqualExpression.class, "=="),
    not_equal(WeAppNotEqualExpression.class, "!="),
    greater(WeAppGreaterExpression.class, ">"),
    greater_or_equal(WeAppGreaterOrEqualExpression.class, ">="),
    less(WeAppLessExpression.class, "<"),
    less_or_equal(WeAppLessOrEqualExpression.class, "<="),
    plus(WeAppPlusExpression.class, "+"),
    minus(WeAppMinusExpression.class, "-"),
    multiplied(WeAppMultipliedExpression.class, "*"),
    divided(WeAppDividedExpression.class, "/"),
    append(WeAppAppendExpression.class, "append");

    private Class<? extends WeAppExpression> mExpressionClazz;
    private String mType;

    WeAppExpressionType(Class<? extends WeAppExpression> expressionClazz, String type) {
        this.mExpressionClazz = expressionClazz;
        this.mType = type;
    }

    /**
     * Returns the expression class. getExpressionClass and getType both delegate here, so all
     * three return the same class.
     */
    public Class<? extends WeAppExpression> getEventClass() {
        return this.mExpressionClazz;
    }

    @Override
    public String getName() {
        // Returns the constant name, such as "not_equal", not the symbol "!=" stored in mType.
        return this.name();
    }

    @Override
    public Object getType() {
        // The value handed to the registry is the implementation class itself.
        return getExpressionClass();
    }

    public String getExpressionType() {
        return this.mType;
    }

    @Override
    public boolean isEqualTo(String eventType){
        // Compares case-sensitively against the symbol: isEqualTo("<=") is true for less_or_equal,
        // but isEqualTo("less_or_equal") is false. Every constant has a non-null symbol, so a null
        // argument gives false.
        return (eventType == null ? this.getExpressionType() == null : this.getExpressionType().equals(eventType));
    }

    public Class<? extends WeAppExpression> getExpressionClass() {
        return getEventClass();
    }
}
