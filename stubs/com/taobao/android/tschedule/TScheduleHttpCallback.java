// Stand-in for the schedule SDK interface com.taobao.android.tschedule.TScheduleHttpCallback.
package com.taobao.android.tschedule;

public interface TScheduleHttpCallback {
    void onSuccess(Object data);

    void onError();
}
