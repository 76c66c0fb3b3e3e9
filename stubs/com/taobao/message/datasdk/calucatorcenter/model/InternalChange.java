// Stand-in for the message SDK class com.taobao.message.datasdk.calucatorcenter.model.InternalChange (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.model;

public class InternalChange {
    public Object dataChange;
    public InternalChange() {
    }
    public InternalChange(String p0, Object p1) {
    }
}
