// Stand-in for the message SDK class com.taobao.message.kit.tools.condition.OperatorEnum (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.condition;

public class OperatorEnum {
    public static final String EQUAL = "EQUAL";
    public static final String GREATER = "GREATER";
    public static final String LESS = "LESS";
    public static final String LIKE = "LIKE";
    public static final String NOT_EQUAL = "NOT_EQUAL";
}
