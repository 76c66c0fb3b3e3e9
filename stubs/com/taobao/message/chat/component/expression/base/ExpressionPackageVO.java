// Stand-in for the message SDK class com.taobao.message.chat.component.expression.base.ExpressionPackageVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.base;

import java.util.List;

public class ExpressionPackageVO {
    public Object barIconRes;
    public Object barIconUrl;
    public Object colunm;
    public List<ExpressionVO> list;
    public Object name;
    public Object pageCount;
    public Object pid;
    public Object roamId;
    public Object row;
}
