/*
 * Holds one comparison condition: a key, a value of any type, and an int operator code taken from
 * the constants below, with equality as the default. toString renders all three fields as text.
 */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import java.io.Serializable;

public class ConditionItemExpression implements ConditionItem, Serializable {

    /**
     * Operator codes run from 0 to 5, but the op field is never checked against them.
     */
    public static final int EXPRESSION_OP_GREAT = 0;
    public static final int EXPRESSION_OP_GREATETHAN = 1;
    public static final int EXPRESSION_OP_EQUAL = 2;
    public static final int EXPRESSION_OP_NOT_EQUAL = 3;
    public static final int EXPRESSION_OP_LESS = 4;
    public static final int EXPRESSION_OP_LESSTHAN = 5;

    public String key;
    public Object value;
    public int op;

    /**
     * Key and value stay null here, while op still defaults to EXPRESSION_OP_EQUAL (2).
     */
    public ConditionItemExpression() {
        this.op = EXPRESSION_OP_EQUAL;
    }

    public ConditionItemExpression(String key, Object value) {
        this.op = EXPRESSION_OP_EQUAL;
        this.key = key;
        this.value = value;
    }

    /**
     * The op argument is stored as given, so any int, including one outside 0 to 5, is kept.
     */
    public ConditionItemExpression(int op, String key, Object value) {
        this.op = op;
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConditionItemExpression{" +
                "op=" + op +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
