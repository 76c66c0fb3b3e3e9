/*
 * Client for the template-detail request, built on AbsMtopRequestClient with TempDetailParams in
 * and TempDetailModel out. The overrides configure the call as a GET that needs encoding and a
 * session. The request starts with TempDetailRes as the response class, so the parsed body arrives
 * as that type. On success the client unwraps that body's data for the listener obtained from
 * mRequestListenerRef. The API name and version strings come from the last two overrides.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TempDetailBuz extends AbsMtopRequestClient<TempDetailParams, TempDetailModel> {

    private static final String TAG = "DataService";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // Sets GET on the RemoteBusiness instance the base class passes in.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first, so the two flags set below take effect after anything it
        // configured.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Starts the call on the mRemoteBusiness field with TempDetailRes as the output class.
        // That is what lets onSuccess cast baseOutDo to TempDetailRes.
        mRemoteBusiness.startRequest(TempDetailRes.class);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Clears isRequesting before the listener check, so the flag is reset even when no
        // listener is left to notify.
        isRequesting = false;
        // A null baseOutDo becomes a null res, which leads to onSuccess(null) below instead of a
        // NullPointerException.
        TempDetailRes res = baseOutDo != null ? (TempDetailRes) baseOutDo : null;
        MtopRequestListener<TempDetailModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Exceptions thrown inside the listener are caught and logged here, so they do not
        // propagate to the caller of onSuccess.
        try {
            if (null != res) {
                listener.onSuccess(res.getData());
            } else {
                // A success without a parsed body still reports success, with null data, so
                // listeners must handle null.
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call TempDetailBuz exception", e);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.alibaba.tspeditor.videotemplate.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
