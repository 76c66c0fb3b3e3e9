// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint (outside code, not in the tree):
// told of the messages that arrive (a list of the tree's Message).
package com.taobao.message.datasdk.facade.openpoint;

import java.util.List;

public interface IMsgArriveOpenPoint {
    void onMessageArrive(List list);
}
