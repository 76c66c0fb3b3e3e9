/*
 * Client for the goods-detail request, built on AbsMtopRequestClient with GoodsDetailRequestParams
 * in and GoodsDetailModel out. The API name and version come from the first two overrides. The
 * call goes out as a GET with encoding and session both turned off, and the response is parsed
 * into GoodsDetailResponse. onSuccess follows the same steps as TempDetailBuz: it clears the
 * requesting flag, unwraps the response's data, and hands it to the listener from
 * mRequestListenerRef.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsDetailBusiness extends AbsMtopRequestClient<GoodsDetailRequestParams, GoodsDetailModel> {

    private static final String TAG = "DataService";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.getdetail";
    }

    @Override
    protected String getApiVersion() {
        return "6.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // GET is set on the RemoteBusiness instance the base class passes in.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first. These two calls then turn encoding and session off for this
        // request, the reverse of TempDetailBuz.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Passing GoodsDetailResponse as the output class is what makes the cast in onSuccess
        // match the parsed body.
        mRemoteBusiness.startRequest(GoodsDetailResponse.class);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Reset before the listener check, so the flag is cleared even when there is no listener
        // to notify.
        isRequesting = false;
        // A null baseOutDo becomes a null response, so the else branch below reports success with
        // null data.
        GoodsDetailResponse response = baseOutDo != null ? (GoodsDetailResponse) baseOutDo : null;
        MtopRequestListener<GoodsDetailModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Errors thrown by the listener are caught and logged, not passed back to the caller of
        // onSuccess.
        try {
            if (null != response) {
                listener.onSuccess(response.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }
}
