// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.NetworkResponse. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class NetworkResponse {
}
