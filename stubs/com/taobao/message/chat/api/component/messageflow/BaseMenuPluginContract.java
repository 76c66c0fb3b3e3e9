// Stand-in for the message SDK interface com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.messageflow;

import com.taobao.message.chat.interactive.menuitem.MenuPluginProps;

public interface BaseMenuPluginContract {
    public static class BaseMenuPluginProps extends MenuPluginProps {
        private boolean mEnable;
        private boolean mNeedConfirm;
        public boolean isEnable() { return mEnable; }
        public boolean isNeedConfirm() { return mNeedConfirm; }
    }
    public interface Interface {
    }
}
