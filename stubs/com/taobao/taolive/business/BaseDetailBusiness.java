// Stand-in for the class com.taobao.taolive.business.BaseDetailBusiness of the live-room SDK (com.taobao.taolive): the base
// of the older live requests. A request is sent through the (offline) MtopBusiness; the listener given at construction
// (mIRemoteListener, which subclasses may call themselves) hears the outcome; destroy cancels the running request.
package com.taobao.taolive.business;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseDetailBusiness {

    protected IRemoteBaseListener mIRemoteListener;
    private MtopBusiness running;

    public BaseDetailBusiness() {
    }

    public BaseDetailBusiness(IRemoteBaseListener listener) {
        this.mIRemoteListener = listener;
    }

    protected void startRequest(int requestType, IMTOPDataObject request, Class<?> responseClass) {
        MtopBusiness business = MtopBusiness.build(request);
        final IRemoteBaseListener listener = mIRemoteListener;
        if (listener != null) {
            business.registerListener(new com.taobao.tao.remotebusiness.IRemoteBaseListener() {
                @Override
                public void onSuccess(int type, MtopResponse response, BaseOutDo pojo, Object context) {
                    listener.onSuccess(type, response, pojo, context);
                }

                @Override
                public void onError(int type, MtopResponse response, Object context) {
                    listener.onError(type, response, context);
                }

                @Override
                public void onSystemError(int type, MtopResponse response, Object context) {
                    listener.onSystemError(type, response, context);
                }
            });
        }
        // The SDK hands the request's business to the listener as its context, which callers tell apart by type.
        business.reqContext(this);
        running = business;
        business.startRequest(requestType, responseClass);
    }

    public void destroy() {
        if (running != null) {
            running.cancelRequest();
            running = null;
        }
        mIRemoteListener = null;
    }
}
