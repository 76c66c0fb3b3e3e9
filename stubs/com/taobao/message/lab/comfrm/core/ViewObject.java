// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.ViewObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

public class ViewObject {
    public Object children;
    public Object data;
    public Object indexs;
    public Object info;
}
