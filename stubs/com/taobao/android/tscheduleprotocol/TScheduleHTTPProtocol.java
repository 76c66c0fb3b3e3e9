// Stand-in for the schedule SDK interface com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol: gives
// the headers of a preloaded HTTP request.
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

import java.util.Map;

public interface TScheduleHTTPProtocol {
    Map<String, String> getHeaders(Context context, String processName, String url);
}
