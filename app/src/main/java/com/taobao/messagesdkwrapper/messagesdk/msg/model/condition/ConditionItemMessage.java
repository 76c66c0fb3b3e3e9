/*
 * Filter condition on a message column, extending ConditionItemExpression: it keeps a column index
 * plus the inherited value and, when given, op. The message-id, sender, receiver and
 * conversation-code indexes (1 to 4) are at or below MSG_COLUMN_INDEX_LONG_OFFSET (10), while the
 * send-time, type, status and sorted-time indexes take 11 to 14.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model.condition;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.condition.ConditionItemExpression;

@Keep
public class ConditionItemMessage extends ConditionItemExpression {
    private int index;

    public static final int MSG_CLOUMN_INDEX_MSGTYPE = 12;
    public static final int MSG_CLOUMN_INDEX_MSGSTATUS = 13;
    public static final int MSG_CLOUMN_INDEX_SORTEDTIME = 14;
    /**
     * 11 is also the value of ConditionItemConversation.CONV_CLOUMN_INDEX_POSITION, so an index
     * alone does not tell which column is meant without the class that carries it.
     */
    public static final int MSG_CLOUMN_INDEX_SENDTIME    = 11 ;
    public static final int MSG_COLUMN_INDEX_CONVCODE = 4;

    /**
     * filter（message）:
     */
    public static final int MSG_COLUMN_INDEX_MSGID = 1;
    public static final int MSG_COLUMN_INDEX_SENDER = 2;
    public static final int MSG_COLUMN_INDEX_RECEIVER = 3;

    public static final int MSG_COLUMN_INDEX_LONG_OFFSET    = 10;

    @Override
    public String toString() {
        return "ConditionItemMessage{" +
                "index=" + index +
                ", op=" + op +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }

    public ConditionItemMessage() {

    }

    public ConditionItemMessage(int index, Object value) {
        // Both branches store index and value as given; for example, MSG_CLOUMN_INDEX_MSGTYPE
        // keeps the value 12.
        if (index > MSG_COLUMN_INDEX_LONG_OFFSET) {
            this.index = index;
            this.value = value;
        } else {
            this.index = index;
            this.value = value;
        }
    }


    public ConditionItemMessage(int index, Object value, int op) {
        this(index, value);
        this.op = op;
    }

    public int getIndex() {
        return index;
    }
}
