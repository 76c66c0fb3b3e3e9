/*
 * Handles a reservation response. The first step clears bo.callback, and then the outcome depends
 * on errCode. "SUCCESS" with a payload copies isResult() into bo.busy and posts onDone.
 * "FAIL_BIZ_NOT_LOGIN" registers bo as a login listener, starts login and puts the callback back
 * on bo without posting anything. "FAIL_BIZ_ALREAD_RESERVED" marks bo busy and posts onFail with
 * 1001. A null result or null payload posts 1000, and any other code posts 1.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;

public final class ReserveResultListener implements NetDataListener {
    public final SpikeBO bo;
    public final SpikeBO.ResonseCallback callback;

    public ReserveResultListener(SpikeBO bo, SpikeBO.ResonseCallback callback) {
        this.bo = bo;
        this.callback = callback;
    }

    @Override
    public final void onDataArrive(NetResult result) {
        // This is cleared before the null-callback check, so a callback stored on bo is dropped
        // even when this listener has none. Only the not-login branch restores it.
        bo.callback = null;
        if (callback == null) {
            return;
        }
        if (result == null) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, 1000);
                }
            });
            return;
        }
        // With errCode "SUCCESS" but null data, this test fails and neither named code matches, so
        // the result ends in the final branch with code 1.
        if ("SUCCESS".equals(result.errCode) && result.getData() != null) {
            QuerySpikeResponseData data = ((QuerySpikeResponse) result.getData()).getData();
            if (data == null) {
                bo.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(bo, 1000);
                    }
                });
                return;
            }
            bo.busy = data.isResult();
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDone(bo);
                }
            });
        } else if ("FAIL_BIZ_NOT_LOGIN".equals(result.errCode)) {
            // retry after login; the callback is kept on the BO until then
            MemberServiceHolder.getInstance().addLoginListener(bo);
            MemberServiceHolder.getInstance().login(true);
            // No onDone or onFail is posted in this branch; the caller hears nothing until bo's
            // login handling acts on the stored callback.
            bo.callback = this.callback;
        } else if ("FAIL_BIZ_ALREAD_RESERVED".equals(result.errCode)) {
            // An existing reservation counts as busy but is still reported through onFail, using
            // 1001 so callers can tell it apart.
            bo.busy = true;
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, 1001);
                }
            });
        } else {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any other errCode, including null, reports 1.
                    callback.onFail(bo, 1);
                }
            });
        }
    }

    @Override
    public final void onProgress(String key, int progress, int max) {

    }
}
