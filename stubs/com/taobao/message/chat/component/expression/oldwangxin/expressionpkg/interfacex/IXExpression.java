// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression (outside code, not in the tree):
// an expression (sticker) of a package, in the forms its stored entity gives them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

public interface IXExpression {
    String getDynamicPath();
    String getPreviewPath();
    Integer getHeight();
    String getMineType();
    Long getModifyTime();
    String getName();
    Long getPid();
    Integer getWidth();
}
