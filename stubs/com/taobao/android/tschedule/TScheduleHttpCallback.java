// Stand-in for the network SDK class com.taobao.android.tschedule.TScheduleHttpCallback: only the members the app calls; no server is reachable here.
package com.taobao.android.tschedule;

public interface TScheduleHttpCallback {
}
