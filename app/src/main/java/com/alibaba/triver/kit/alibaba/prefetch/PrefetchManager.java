/*
 * Wraps a TSchedule HTTP fetch in a two-outcome listener: a non-null payload goes to
 * onGetDataSuccess, while a null payload or an error both go to onGetDataFail.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

public class PrefetchManager {

    public static void getHttpData(String url, PrefetchListener listener) {
        TSchedule.fetchHttpData(url, new TScheduleHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null listener silently drops the result, and null data counts as failure
                // rather than success.
                if (data != null && listener != null) {
                    listener.onGetDataSuccess(data);
                } else if (listener != null) {
                    listener.onGetDataFail();
                }
            }

            @Override
            public void onError() {
                if (listener != null)
                    listener.onGetDataFail();
            }
        });
    }

    public interface PrefetchListener {
        void onGetDataSuccess(Object response);

        void onGetDataFail();
    }
}
