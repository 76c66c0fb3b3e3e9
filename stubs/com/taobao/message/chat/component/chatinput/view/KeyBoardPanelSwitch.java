// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.KeyBoardPanelSwitch (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view;

import android.app.Activity;

public interface KeyBoardPanelSwitch {
    boolean hideAll();
    void onDestory();
    void show();
    void showSoftInput();
    public static Object with(Activity p0) { return null; }
    public interface IStopInputLisenter {
    }
}
