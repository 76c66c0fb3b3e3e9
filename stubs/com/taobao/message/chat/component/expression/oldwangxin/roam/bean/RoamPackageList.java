// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

/** The expression packages that roam between device and server, in order. */
public class RoamPackageList {
    public List<ExpressionPkg> list = new ArrayList<>();
}
