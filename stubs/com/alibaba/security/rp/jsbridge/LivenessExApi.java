// Stand-in for the real-person verification SDK (com.alibaba.security.rp) jsApi LivenessExApi, which RP dispatches to: a BaseJsApi; no
// verification service stands behind it here, so the call is answered as failed through the WindVane callback.
package com.alibaba.security.rp.jsbridge;

public class LivenessExApi extends BaseJsApi {

    @Override
    protected boolean execute(String arg) {
        if (callback != null) {
            callback.error();
        }
        return true;
    }
}
