// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPointProvider (outside code, not in the tree):
// gives the points that are told of each message that arrives.
package com.taobao.message.datasdk.facade.openpoint;

import java.util.List;

public interface IMsgArriveOpenPointProvider {
    List<IMsgArriveOpenPoint> getMessageArriveOpenPoints();
}
