// Stand-in for the schedule SDK interface com.taobao.android.tscheduleprotocol.MultiProcessScheduleProtocol:
// says which process a URL opens in.
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

public interface MultiProcessScheduleProtocol {
    String getTargetProcessNameByUrl(Context context, String url);
}
