// Stand-in for the message SDK class com.taobao.message.launcher.provider.TaoTimeProvider (outside code, not in the
// tree): the default time provider; with no server time synced, the time is the SDK's TimeStamp (the device clock).
package com.taobao.message.launcher.provider;

import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.util.TimeStamp;

public class TaoTimeProvider implements TimeProvider {
    @Override
    public long getCurrentTimeStamp() {
        return TimeStamp.getCurrentTimeStamp();
    }
}
