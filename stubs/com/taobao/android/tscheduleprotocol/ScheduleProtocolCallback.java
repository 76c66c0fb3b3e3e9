// Stand-in for the network SDK class com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback: only the members the app calls; no server is reachable here.
package com.taobao.android.tscheduleprotocol;

public interface ScheduleProtocolCallback {
}
