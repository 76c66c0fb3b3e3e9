// Stand-in for the message SDK class com.taobao.message.kit.provider.DefaultTimeProvider (outside code, not in the tree):
// the time provider used when the host gives none: the device clock.
package com.taobao.message.kit.provider;

public class DefaultTimeProvider implements TimeProvider {
    @Override
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
