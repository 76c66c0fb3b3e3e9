// Stand-in for the message SDK interface com.taobao.message.kit.provider.TimeProvider (outside code, not in the tree):
// the host's notion of the current time, in milliseconds, that the SDK stamps and expires things with.
package com.taobao.message.kit.provider;

public interface TimeProvider {
    long getCurrentTimeStamp();
}
