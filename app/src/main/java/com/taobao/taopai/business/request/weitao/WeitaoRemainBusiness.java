/*
 * Sends a GET request to the "mtop.media.video.extend" API, version 1.0, with ecode and session
 * required, and passes the parsed WeitaoRemainModel to the listener held in mRequestListenerRef.
 * It overrides the hooks of AbsMtopRequestClient that name the API, set up the request and start
 * it. On success the payload is cast to WeitaoRemainResponse and its data, or null, is forwarded.
 * Error callbacks are left to the base class and are only logged here.
 */
package com.taobao.taopai.business.request.weitao;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class WeitaoRemainBusiness extends AbsMtopRequestClient<WeitaoRemainParams, WeitaoRemainModel> {
    private static final String TAG = "WeitaoRemainBusiness";

    @Override
    protected String getApiName() {
        return "mtop.media.video.extend";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Starts the request on the mRemoteBusiness field and asks the mtop layer to parse the
        // reply into WeitaoRemainResponse, which is what makes the cast in onSuccess valid.
        mRemoteBusiness.startRequest(WeitaoRemainResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        Log.d(TAG, "onSuccess: ");
        // The requesting flag is cleared before the listener lookup, so it is reset even when no
        // listener is left.
        isRequesting = false;

        WeitaoRemainResponse response = null;
        if (baseOutDo != null) {
            response = (WeitaoRemainResponse) baseOutDo;
        }
        MtopRequestListener<WeitaoRemainModel> requestListener = mRequestListenerRef.get();
        // The listener may no longer be available; the result is then dropped silently.
        if (requestListener == null) {
            return;
        }
        // Exceptions thrown by the listener are caught and logged so they do not escape into the
        // mtop callback.
        try {
            if (response != null) {
                requestListener.onSuccess(response.getData());
            } else {
                requestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "onSuccess: errpr", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        Log.d(TAG, "onSystemError: ");
    }

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
