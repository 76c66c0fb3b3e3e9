/*
 * Fetches a page of recommended places from the mtop.gohigh.location.poiRecommend API, version
 * 1.0, as a GET request, and relies on AbsMtopRequestClient for the request lifecycle. On success
 * it clears the busy flag and unwraps the LocationListResponse. It then passes the
 * LocationListModel to the listener if that listener is still held, or passes null when no body
 * was parsed. Errors go to the base class.
 */
package com.taobao.umipublish.biz.location;

import android.util.Log;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.umipublish.biz.request.AbsMtopRequestClient;
import com.taobao.umipublish.biz.request.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class LocationListBusiness extends AbsMtopRequestClient<LocationListParams, LocationListModel>{
    public String TAG_TAOPAI_SHARE = "taopai_share";

    @Override
    protected String getApiName() {
        return "mtop.gohigh.location.poiRecommend";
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
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Uses the mRemoteBusiness field rather than the argument, and names LocationListResponse
        // as the type the reply is parsed into, which onSuccess later casts back.
        mRemoteBusiness.startRequest(LocationListResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        isRequesting = false;
        LocationListResponse response = null;
        if (baseOutDo != null) {
            response = (LocationListResponse) baseOutDo;
        }
        MtopRequestListener<LocationListModel> listener = mRequestListenerRef.get();
        // If the listener is no longer held, the result is dropped without notice.
        if (listener == null) {
            return;
        }

        // Exceptions thrown by the listener are logged and caught here, so they don't escape the
        // network callback.
        try {
            if (response != null) {
                listener.onSuccess(response.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG_TAOPAI_SHARE, "Call onSuccess exception", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
    }
}
