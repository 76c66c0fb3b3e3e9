/*
 * Requests one page of the seller's goods list over MTOP and hands the decoded result to a
 * listener. The base client drives the call. This subclass chooses GET, adds the encoding and
 * session flags, names the API and version, and sends with FetchGoodsListResponse as the decode
 * type. On success it clears isRequesting and passes the response's data to the listener from
 * mRequestListenerRef, or null when no decoded object arrived.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchGoodsListBusiness extends AbsMtopRequestClient<FetchGoodsListParams, FetchGoodsResultModel> {

    private final static String TAG = "DataService";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        // Base setup runs first, so these two flags are added on top of whatever it sets.
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {

        // The class passed here tells the MTOP layer which type to build, which is why onSuccess
        // can cast mtopBaseOutDo to FetchGoodsListResponse.
        mRemoteBusiness.startRequest(FetchGoodsListResponse.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.media.taopai.item.list";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }


    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        isRequesting = false;
        FetchGoodsListResponse response = null;
        if (mtopBaseOutDo != null) {
            response = (FetchGoodsListResponse) mtopBaseOutDo;
        }
        MtopRequestListener<FetchGoodsResultModel> listener = mRequestListenerRef.get();
        // If no listener is available, the result is dropped silently.
        if(listener == null) {
            return;
        }
        // Exceptions thrown by the listener are caught and logged, so they do not escape the
        // network callback.
        try{
            if(response != null){
                listener.onSuccess(response.getData());
            }else{
                listener.onSuccess(null);
            }
        }catch (Throwable e){
            Log.e(TAG, "Call onUploadSuccess exception", e);
        }

    }
}
