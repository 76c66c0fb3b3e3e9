// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public class AbImageDetailPresenter {
    public boolean handleEvent(Object p0) { return false; }
    public void start() { }
}
