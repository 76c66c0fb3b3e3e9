// Stand-in for the IM SDK interface EventTrack (com.alibaba.tcms.track.EventTrack): the push channel's event tracker that EventTrackManager hands out (events with key-values, or with up to four arguments, each of normal or low priority); the members are those that TCMClientEventTrack and TCMLogEventTrack implement.
package com.alibaba.tcms.track;

import android.content.Context;

import java.util.Properties;

public interface EventTrack {
    void init(Context context);

    void uninit();

    void commitEvent(String eventId, Properties kvs, boolean isUpload);

    void commitEvent(String eventId, Properties kvs);

    void commitLowEvent(String eventId, Properties kvs);

    void commitLowEvent(String eventId, Properties kvs, boolean isUpload);

    void commitLowEvent(String eventId, String arg1, String arg2, String arg3, String arg4, Properties kvs, boolean isUpload);

    void commitEvent(int type, String eventId, String arg1, String arg2, String arg3, String arg4, Properties kvs, boolean isUpload, String appKey);

    void commitEvent(String eventId, String arg1, String arg2, String arg3, String arg4, Properties kvs, boolean isUpload, String appKey);

    void commitLowEvent(String eventId, String arg1, String arg2, String arg3, String arg4, Properties kvs, String crashString, boolean isUpload);
}
