/*
 * Calls the likeMedia API, version 1.0, as a GET request that asks for ecode and a session, to
 * like one piece of music, and passes the returned MusicLikeModel to a listener. sendRequest names
 * MusicLikeResponse as the response type, and onSuccess relies on that when it casts the result
 * and unwraps its data.
 */
package com.taobao.taopai.business.music2.request.like;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 音乐点赞接口
 *
 */
public class MusicLikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {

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
        // Cleared first so the flag is reset even when no listener is found and the method returns
        // early.
        isRequesting = false;
        MusicLikeResponse response = null;
        if (baseOutDo != null) {
            response = (MusicLikeResponse)baseOutDo;
        }
        MtopRequestListener<MusicLikeModel> listener = getListener();
        // Falls back to the referenced listener; if both are null the result is dropped.
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }
        if (listener == null) {
            return;
        }
        try {
            if (response != null) {
                // A null response is reported as onSuccess(null), so listeners must accept null;
                // any exception they throw is logged and swallowed here.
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
        return "mtop.gohigh.media.likeMedia";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
