/*
 * Condition item that carries one int operator, 0 for AND or 1 for OR. It defaults to AND when
 * built without an argument, and the int constructor stores any value unchecked.
 */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ConditionItemOperator implements ConditionItem, Serializable {
    public static final int OPERATOR_AND = 0;
    public static final int OPERATOR_OR = 1;

    public int op = OPERATOR_AND;

    public ConditionItemOperator() {
    }
    public ConditionItemOperator(int op) {
        this.op = op;
    }

    @Override
    public String toString() {
        return "ConditionItemOperator{" +
                "op=" + op +
                '}';
    }
}
