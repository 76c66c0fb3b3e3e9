/*
 * Calls the removelikeMedia API, version 1.0, to take back a like, and reports the MusicLikeModel
 * result to a listener. It reuses the like call's params, model and MusicLikeResponse classes; the
 * request is a GET with ecode and session flags, and onSuccess casts to the response type named in
 * sendRequest.
 */
package com.taobao.taopai.business.music2.request.like;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 取消点赞接口
 *
 */
public class MusicUnlikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {

    /**
     * Tag for android.util.Log here, unlike the logging class the like call uses.
     */
    private static final String TAG = "DataService";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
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
        mRemoteBusiness.startRequest(MusicLikeResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Reset before any early return, so a missing listener still leaves the flag false.
        isRequesting = false;
        MusicLikeResponse response = null;
        if (baseOutDo != null) {
            response = (MusicLikeResponse)baseOutDo;
        }
        MtopRequestListener<MusicLikeModel> listener = getListener();
        if (listener == null) {
            // Second source of the listener when getListener gives null; with neither, the
            // response is ignored.
            listener = mRequestListenerRef.get();
        }
        if (listener == null) {
            return;
        }
        try {
            // Throwables from the listener are logged, not rethrown; a null response reaches the
            // listener as null.
            if (response != null) {
                listener.onSuccess(response.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.media.removelikeMedia";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
