// Stand-in for the message SDK enum com.taobao.message.uikit.widget.AudioFloatState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

public enum AudioFloatState {
    NORMAL_STATE, UP_STATE;
}
