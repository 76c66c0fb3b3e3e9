// Stand-in for the network SDK class com.taobao.android.tschedule.TSchedule: only the members the app calls; no server is reachable here.
package com.taobao.android.tschedule;

public class TSchedule {
}
