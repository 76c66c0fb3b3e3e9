// Stand-in for the message SDK class com.taobao.message.chat.component.expression.ExpressionBo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression;

public class ExpressionBo {
    public String description;
    public int height;
    public int iconRes;
    public String iconUrl;
    public String mineType;
    public int pathType;
    public long pid;
    public int type;
    public String value;
    public int width;
}
