/*
 * Expression subclass that adds no state of its own. Both constructors defer to the parent, and
 * toString prints the inherited op, key and value under this class's name.
 */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

@Keep
public class ConditionItemExpressionExt extends ConditionItemExpression {
    public ConditionItemExpressionExt() {
    }

    public ConditionItemExpressionExt(String key, Object value) {
        super(key, value);
    }

    @Override
    public String toString() {
        return "ConditionItemExpressionExt{" +
                "op=" + op +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
