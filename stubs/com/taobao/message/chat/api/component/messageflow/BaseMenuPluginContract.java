// Stand-in for the message SDK interface com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.messageflow;

public interface BaseMenuPluginContract {
    public static class BaseMenuPluginProps {
        public Object isEnable() { return null; }
        public Object isNeedConfirm() { return null; }
    }
    public interface Interface {
    }
}
