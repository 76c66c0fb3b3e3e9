// Stand-in for the schedule SDK interface com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback:
// told whether a preloaded request was hit.
package com.taobao.android.tscheduleprotocol;

import java.util.HashMap;

public interface ScheduleProtocolCallback {
    enum ScheduleProtocolCallbackType {
        TYPE_HIT, TYPE_MISS
    }

    void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> info);
}
