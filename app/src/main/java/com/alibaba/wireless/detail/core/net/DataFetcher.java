/*
 * Sends one MTOP request described by an MtopApi and reports the outcome through RequestCallback.
 * sendRequest signals onStartLoading, then builds the request from the API name, the version and a
 * data string made from the MtopApi object. It adds the current trace id as a header when there is
 * one, plus an optional open-tracing context, and records a timing mark. It then starts the
 * request with an MtopResponseListener, which maps the result onto the callback; fetch is the same
 * call without a tracing context.
 */
package com.alibaba.wireless.detail.core.net;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import perf.PerfMonitor;
import trace.TraceContext;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public final class DataFetcher {

    /**
     * onStartLoading is called before the request is built, and MtopResponseListener later calls
     * onNoData, onUIDataArrive or onFaile.
     */
    public interface RequestCallback<T extends IMTOPDataObject> {

        /**
         * 网络错误
         */
        void onNoNet();

        /**
         * 无返回值
         */
        void onNoData();

        /**
         * 开始网络请求
         */
        void onStartLoading();

        /**
         * 完成数据请求
         *
         * @param data
         */
        void onUIDataArrive(T data, MtopResponse response);

        /**
         * 请求失败信息
         */
        void onFaile(String errorCode, String errorReason);

    }

    public static <T extends IMTOPDataObject> void fetch(MtopApi mtopApi, RequestCallback<T> callback) {
        sendRequest(mtopApi, null, callback);
    }

    public static void sendRequest(MtopApi mtopApi, HashMap openCtx, final RequestCallback callback) {
        callback.onStartLoading();
        MtopRequest request = new MtopRequest();
        request.setApiName(mtopApi.API_NAME);
        request.setVersion(mtopApi.VERSION);
        request.setNeedEcode(false);
        request.setData(ReflectUtil.convertMapToDataStr(mtopApi));

        Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request);

        HashMap<String, String> headers = new HashMap<String, String>();
        // The trace header is added only for a non-empty trace id; otherwise an empty header map
        // is set.
        if (!TextUtils.isEmpty(TraceContext.getInstance().getTraceId())) {
            headers.put(TraceContext.getInstance().getHeaderKey(), TraceContext.getInstance().getTraceId());
        }
        mtopBusiness.headers(headers);

        if (openCtx != null) {
            mtopBusiness.setOpenTracingContext(openCtx);
        }
        // Milliseconds since the PerfMonitor start time are logged as "main_mtop_request"; for
        // example, a start at 1000 and a current time of 1450 record 450.
        long splitTime = System.currentTimeMillis() - PerfMonitor.getInstance().getStartTime();
        PerfMonitor.getInstance().record(splitTime, "main_mtop_request");
        // The response is parsed into mtopApi.responseClass, and that object's data is what
        // reaches onUIDataArrive.
        mtopBusiness.registerListener(new MtopResponseListener(callback)).startRequest(mtopApi.responseClass);
    }

}
