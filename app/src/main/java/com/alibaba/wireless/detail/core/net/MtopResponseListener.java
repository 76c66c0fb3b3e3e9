/*
 * Turns MTOP results into RequestCallback calls. A success is passed on as data only when both the
 * output object and its data are present and the HTTP response code is 200; anything else becomes
 * onNoData. Both error paths forward the return code and message to onFaile.
 */
package com.alibaba.wireless.detail.core.net;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.net.HttpURLConnection;

import perf.PerfMonitor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopResponseListener implements IRemoteBaseListener {

    public final DataFetcher.RequestCallback callback;

    public MtopResponseListener(DataFetcher.RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        DataFetcher.RequestCallback requestCallback = this.callback;
        // 如果mtopBaseOutDo为空
        if (baseOutDo == null) {
            requestCallback.onNoData();
        } else {

            // 数据为空或接口返回的不是200
            if (baseOutDo.getData() == null || mtopResponse.getResponseCode() != HttpURLConnection.HTTP_OK) {
                requestCallback.onNoData();
            } else {
                // This is logged as "main_mtop_success", measured from the same PerfMonitor start
                // as the "main_mtop_request" mark set when the request was sent.
                long splitTime = System.currentTimeMillis() - PerfMonitor.getInstance().getStartTime();
                PerfMonitor.getInstance().record(splitTime, "main_mtop_success");
                // 返回正常数据
                requestCallback.onUIDataArrive((IMTOPDataObject) baseOutDo.getData(), mtopResponse);
            }
        }
    }

    @Override
    public final void onError(int i, MtopResponse mtopResponse, Object o) {
        // Business errors and system errors are reported through the same onFaile call, so the
        // callback cannot tell them apart.
        String mtopApi = mtopResponse.getRetCode();
        String errorReason = mtopResponse.getRetMsg();
        callback.onFaile(mtopApi, errorReason);
    }

    @Override
    public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        String mtopApi = mtopResponse.getRetCode();
        String errorReason = mtopResponse.getRetMsg();
        callback.onFaile(mtopApi, errorReason);
    }
}
