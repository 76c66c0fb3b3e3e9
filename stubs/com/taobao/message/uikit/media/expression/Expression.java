// Stand-in for the message SDK class com.taobao.message.uikit.media.expression.Expression (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.expression;

public class Expression {
    public int localResInt;
    public String meaning;
    public int pathType;
    public String preview;
    public String source;
    public int type;
    public String value;
    public Expression() {
    }
    public Expression(int type, String value, String meaning) {
        this.type = type;
        this.value = value;
        this.meaning = meaning;
    }
}
