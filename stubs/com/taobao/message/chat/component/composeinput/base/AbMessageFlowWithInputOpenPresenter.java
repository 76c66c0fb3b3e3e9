// Stand-in for the message SDK class com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.composeinput.base;

public class AbMessageFlowWithInputOpenPresenter {
    public void end() { }
    public boolean handleEvent(Object p0) { return false; }
    public void setProps() { }
    public void start() { }
}
