/*
 * Runs one mtop call that fetches plan config content and reports the outcome to a caller-supplied
 * callback. execute builds a RemoteBusiness from the stored params and the VelsaRo TTID, registers
 * the inner listener, starts the request and then calls start on the callback. Each listener path
 * goes through process, which calls success or error, and then commits a tracking record with the
 * request type and publish id.
 */
package com.taobao.android.upp.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.network.RequestTrack;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 该类集成remotebusiness请求mtop，进行数据拉取
 */
public class UppMTopRequest {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private static final String TAG = "UppMTopRequest";
    /**
     * A single listener is reused across execute calls. It reads requestCallback only when a
     * result arrives, so a later execute also redirects any result still pending.
     */
    private AwesomeMtopListener
            listener = new AwesomeMtopListener();
    /**
     * Null until execute runs, so calling cancelTask first does nothing.
     */
    private RemoteBusiness remoteBusiness;
    private UPPRequestParams uPPRequestParams;
    private UppMTopRequestCallback requestCallback;

    public UppMTopRequest(UPPRequestParams uPPRequestParams) {
        this.uPPRequestParams = uPPRequestParams;
    }

    /**
     * 取消mtop请求的任务
     */
    public void cancelTask() {
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
    }

    /**
     * 开始执行mtop请求
     *
     * @param requestCallback 请求结果回调
     */
    public void execute(UppMTopRequestCallback requestCallback) {
        // Stored before the request starts so that the listener can find it.
        this.requestCallback = requestCallback;
        TLog.logd(TAG, "execute");
        remoteBusiness = RemoteBusiness.build(uPPRequestParams, VelsaRo.getTTID());
        remoteBusiness.registerListener(listener).startRequest(UppConfigContentResponse.class);
        // start is called only after startRequest returns. A null callback gets no calls at all.
        if (null != requestCallback) {
            requestCallback.start();
        }
    }

    private void requestTrack(MtopResponse mtopResponse) {
        RequestTrack.commitState(mtopResponse, getOtherInfo(uPPRequestParams));
    }

    public interface UppMTopRequestCallback {
        /**
         * 请求开始回调
         */
        void start();

        /**
         * 请求成功回调
         *
         * @param planConfigContent 多个ConfigContent集合【作为dom的content】
         */
        void success(PlanConfigContent planConfigContent);

        /**
         * 请求失败回调
         *
         * @param code    错误码
         * @param massage 错误详细信息
         */
        void error(String code, String massage);
    }

    class AwesomeMtopListener implements IRemoteBaseListener {
        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors are reported exactly like ordinary errors.
            onError(i, mtopResponse, o);
        }

        @Override
        public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // The cast holds because UppConfigContentResponse is the class passed to startRequest.
            UppConfigContentResponse uppConfigResponse = (UppConfigContentResponse) baseOutDo;
            PlanConfigContent planConfigContent = uppConfigResponse.getData();
            process(true, planConfigContent, mtopResponse, o);
            // Tracking runs after the callback on both the success path and the error path.
            requestTrack(mtopResponse);
        }

        @Override
        public void onError(int id, MtopResponse mtopResponse, Object o) {
            process(false, null, mtopResponse, o);
            requestTrack(mtopResponse);

        }

        public void process(boolean isSuccess, PlanConfigContent planConfigContent, MtopResponse mtopResponse, Object o) {
            if (isSuccess) {
                if (null != requestCallback) {
                    requestCallback.success(planConfigContent);
                }
            } else {
                // A null response skips the error callback, so the caller then gets neither
                // success nor error.
                if (null != mtopResponse && null != requestCallback) {
                    requestCallback.error(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
            if (null != mtopResponse) {
                TLog.logd(TAG + ".process", mtopResponse.getRetCode() + "," + mtopResponse.getApi());
            }

        }
    }

    /**
     * Returns null only for null params. Otherwise both keys are always present, and their values
     * may be null.
     */
    private JSONObject getOtherInfo(UPPRequestParams uPPRequestParams) {
        if (uPPRequestParams == null) {
            return null;
        }
        JSONObject otherExtraInfo = new JSONObject();
        otherExtraInfo.put("requestType", uPPRequestParams.requestType);
        otherExtraInfo.put("publishId", uPPRequestParams.publishId);
        return otherExtraInfo;
    }
}
