/*
 * Bridges the player's telecom adapter interface to Alitelecom: it asks whether a URL qualifies
 * for free data flow and passes the response's return code and URL to the caller's callback. Both
 * overloads behave the same, and extraParams is ignored.
 */
package com.taobao.avplayer;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.avplayer.common.IDWTelecomAdapter;
import com.taobao.avplayer.common.IDWTelecomCallback;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.chargecenter.Alitelecom;
import com.taobao.chargecenter.AlitelecomCallback;
import com.taobao.chargecenter.response.CheckFreeDataFlowResponse;

public class DWTelecomAdapter implements IDWTelecomAdapter {
    static {
        Dog.watch(201, "com.taobao.android:dw_interactive_adapter");
        Dog.watch(202, "com.taobao.android:dw_interactive_sdk");
    }

    @Override
    public void checkFreeDataFlow(final String tekeUrl, final IDWTelecomCallback callback) {


        // Any Throwable raised while starting the check is caught and only its message is logged,
        // so the caller receives no error through the callback.
        try {

            Alitelecom.instance().checkFreeDataFlow(tekeUrl,
                    new AlitelecomCallback<CheckFreeDataFlowResponse>() {
                        @Override
                        public void onResult(CheckFreeDataFlowResponse response) {
                            // A null callback is allowed and drops the response. This code runs
                            // later in the Alitelecom callback, outside the try block, so
                            // exceptions thrown here are not caught by it.
                            if (callback != null) {
                                callback.getTekeRetResult(response.getRetCode(), response.getRetUrl());
                            }
                        }
                    });

        }catch(Throwable e){
            DWLogUtils.e(e.getMessage());
        }
    }

    @Override
    public void checkFreeDataFlow(final String tekeUrl, final IDWTelecomCallback callback, Object extraParams) {
        try {
            Alitelecom.instance().checkFreeDataFlow(tekeUrl,
                    new AlitelecomCallback<CheckFreeDataFlowResponse>() {
                        @Override
                        public void onResult(CheckFreeDataFlowResponse response) {
                            if (callback != null) {
                                callback.getTekeRetResult(response.getRetCode(), response.getRetUrl());
                            }
                        }
                    });

        }catch(Throwable e){
            DWLogUtils.e(e.getMessage());
        }
    }

}
