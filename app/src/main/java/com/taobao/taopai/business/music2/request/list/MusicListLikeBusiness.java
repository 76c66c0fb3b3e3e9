/*
 * Fetches one page of music through the queryMediaList API, version 1.0, sent as a GET with ecode
 * and a session, and gives the MusicListLikeModel page to a listener. MusicListLikeParams carries
 * the page number, size and channel; onSuccess casts the result to the MusicListLikeResponse type
 * that sendRequest asked for and unwraps its data.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicListLikeBusiness
        extends AbsMtopRequestClient<MusicListLikeParams, MusicListLikeModel> {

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
        // The base setup runs before the two flags are set, so both end up true.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        mRemoteBusiness.startRequest(MusicListLikeResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before the listener lookup so an early return still resets it.
        isRequesting = false;
        MusicListLikeResponse response = null;
        if (baseOutDo != null) {
            response = (MusicListLikeResponse)baseOutDo;
        }
        // getListener is tried first, then mRequestListenerRef; a page that arrives with no
        // listener is dropped.
        MtopRequestListener<MusicListLikeModel> listener = getListener();
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }
        if (listener == null) {
            return;
        }
        try {
            // A null response yields onSuccess(null); listener errors are caught and logged under
            // TAG.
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
        return "mtop.gohigh.media.queryMediaList";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
