// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

public class RoamPackageList {
    public Object list;
}
