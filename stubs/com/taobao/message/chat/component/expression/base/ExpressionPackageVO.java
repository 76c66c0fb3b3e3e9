// Stand-in for the message SDK class com.taobao.message.chat.component.expression.base.ExpressionPackageVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.base;

import java.util.List;

public class ExpressionPackageVO {
    public int barIconRes;
    public String barIconUrl;
    public int colunm;
    public List<ExpressionVO> list;
    public String name;
    public int pageCount;
    public Object pid;
    public Object roamId;
    public int row;
}
