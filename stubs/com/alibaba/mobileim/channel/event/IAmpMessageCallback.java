// Stand-in for the IM SDK interface IAmpMessageCallback (com.alibaba.mobileim.channel.event.IAmpMessageCallback): iamp message callback: the members the app calls.
package com.alibaba.mobileim.channel.event;

import java.util.Map;

public interface IAmpMessageCallback {
    boolean onAmpMessagePush(byte[] body, Map<String, String> header);
}
