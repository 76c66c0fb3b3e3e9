// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

import java.util.List;

public interface IMsgArriveOpenPoint {
    void onMessageArrive(Object p0);
    void onMessageArrive(List p0);
}
