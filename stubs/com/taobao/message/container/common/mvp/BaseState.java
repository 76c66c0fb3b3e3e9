// Stand-in for the message SDK class com.taobao.message.container.common.mvp.BaseState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.mvp;

public class BaseState {
    public Object state;
    public static class State {
        public Object state;
    }
}
