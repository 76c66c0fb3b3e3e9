// Stand-in for the network SDK class com.taobao.android.tscheduleprotocol.MultiProcessScheduleProtocol: only the members the app calls; no server is reachable here.
package com.taobao.android.tscheduleprotocol;

public interface MultiProcessScheduleProtocol {
}
