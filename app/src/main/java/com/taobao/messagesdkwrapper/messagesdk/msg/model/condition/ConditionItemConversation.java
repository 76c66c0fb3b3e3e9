/*
 * Filter condition on a conversation column, extending ConditionItemExpression: it records a
 * column index taken from the constants below, plus the inherited value and, optionally, op.
 * Indexes 1 to 3 lie at or below MSG_COLUMN_INDEX_LONG_OFFSET (10), and CONV_CLOUMN_INDEX_POSITION
 * (11) lies above it.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model.condition;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.condition.ConditionItemExpression;

@Keep
public class ConditionItemConversation extends ConditionItemExpression {
    private int index;

    /**
     * 定义offset，区分限定conversation 和message
     * filter（conversation）:
     */
    public static final int CONV_COLUMN_INDEX_CONVCODE = 1;
    public static final int CONV_COLUMN_INDEX_ENTITYTYPE = 2;
    public static final int CONV_COLUMN_INDEX_BIZTYPE = 3;


    public static final int CONV_CLOUMN_INDEX_POSITION   = 11 ;

    /**
     * filter（message）:
     */
    public static final int MSG_COLUMN_INDEX_LONG_OFFSET    = 10;


    @Override
    public String toString() {
        return "ConditionItemConversation{" +
                "index=" + index +
                ", op=" + op +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }

    public ConditionItemConversation() {
    }

    public ConditionItemConversation(int index, Object value) {
        // Either branch stores index and value as given, so an index such as 11 and one such as 1
        // are both kept unchanged.
        if (index > MSG_COLUMN_INDEX_LONG_OFFSET) {
            this.index = index;
            this.value = value;
        } else {
            this.index = index;
            this.value = value;
        }
    }


    public ConditionItemConversation(int index, Object value, int op) {
        this(index, value);
        // op is assigned after the two-argument constructor runs, so it replaces whatever op held
        // before.
        this.op = op;
    }

    public int getIndex() {
        return index;
    }
}
