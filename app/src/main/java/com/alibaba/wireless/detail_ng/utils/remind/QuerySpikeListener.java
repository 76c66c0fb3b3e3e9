/*
 * Handles a query response for a SpikeBO by checking errCode rather than isSuccess(). It posts
 * onDone only when errCode is "SUCCESS" and both payload levels are non-null. Before posting,
 * bo.busy is set to the payload's isResult(). Each other outcome posts onFail with -1 to
 * bo.handler.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class QuerySpikeListener implements NetDataListener {
    public final SpikeBO bo;
    public final SpikeBO.ResonseCallback callback;

    public QuerySpikeListener(SpikeBO bo, SpikeBO.ResonseCallback callback) {
        this.bo = bo;
        this.callback = callback;
    }

    @Override
    public final void onDataArrive(final NetResult result) {
        // A null callback returns before bo.busy is changed.
        if (callback == null) {
            return;
        }
        // Putting the literal first keeps the check false, not throwing, when errCode is null.
        if (!"SUCCESS".equals(result.errCode)) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, -1);
                }
            });
            return;
        }

        // A success with no data reports -1.
        if (result.getData() == null) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, -1);
                }
            });
            return;
        }

        // There are two getData levels: the NetResult payload cast to QuerySpikeResponse, then its
        // QuerySpikeResponseData.
        QuerySpikeResponseData data = ((QuerySpikeResponse) result.getData()).getData();

        // 查不到任何数据
        if (data == null) {
            bo.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(bo, -1);
                }
            });
            return;
        }

        // This is the only listener here that can set busy back to false, because it copies
        // isResult() as is.
        bo.busy = data.isResult();

        bo.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDone(bo);
            }
        });
    }

    @Override
    public final void onProgress(String key, int progress, int max) {

    }
}
