// Stand-in for the message SDK interface com.taobao.message.x.decoration.background.MPChatBackgroundContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.x.decoration.background;

public interface MPChatBackgroundContract {
    public interface Interface {
        void setBackground(String p0, String p1, String p2);
    }
}
