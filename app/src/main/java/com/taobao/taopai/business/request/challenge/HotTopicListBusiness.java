/*
 * Fetches the hot-topic list through the base Mtop request client. The base class takes the API
 * name and version from this class, and setupRemoteBusiness switches the call to GET. sendRequest
 * then starts the call with HotTopicListResponse as the body type. onSuccess hands the response's
 * data to the registered listener, and both error callbacks are left to the base class.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HotTopicListBusiness extends AbsMtopRequestClient<HotTopicListParams, HotTopicListModel> {
    private static final String TAG = "DataService";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.topic.queryHotTopic";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness mRemoteBusiness) {
        mRemoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness business) {
        // The body is parsed as HotTopicListResponse, which is the type onSuccess casts it to.
        mRemoteBusiness.startRequest(HotTopicListResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // The flag is cleared first, so it is reset even when no listener is left to notify.
        isRequesting =false;
        HotTopicListResponse response = baseOutDo != null ? (HotTopicListResponse) baseOutDo : null;
        // A null from the reference drops the result. A null body still reaches the listener as
        // onSuccess(null). Any Throwable from the listener is logged rather than thrown back into
        // the network callback.
        final MtopRequestListener<HotTopicListModel> listener = this.mRequestListenerRef.get();
        if (listener != null) {
            try {
                if (response != null) {
                    listener.onSuccess(response.getData());
                } else {
                    listener.onSuccess(null);
                }
            } catch (Throwable e) {
                Log.e(TAG, "Call onSuccess exception", e);
            }
        }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object o) {
        super.onError(requestType, mtopResponse, o);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
        super.onSystemError(requestType, mtopResponse, o);
    }
}
