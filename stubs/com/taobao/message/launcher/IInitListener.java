// Stand-in for the message SDK interface com.taobao.message.launcher.IInitListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher;

import com.taobao.message.kit.tools.event.EventListener;

public interface IInitListener {
    void addEventListener(EventListener p0);
    void duplicateInitSuccess(String p0);
    void onInitSuccess(String p0);
    void onUnitSuccess(String p0);
    void removeEventListener(Object p0);
    void removeEventListener(EventListener p0);
    void setInitStatus(String p0, String p1);
}
