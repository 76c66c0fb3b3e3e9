/*
 * Base for one MTOP call with an isRequesting flag. execute stores the parameters and serializes
 * them into an MtopRequest. It then wraps that request in a RemoteBusiness with this object as
 * listener and lets the subclass configure and send it. Failures go to a listener set through
 * setListener if there is one; otherwise they go to the listener given to execute, which is held
 * only weakly. Subclasses must handle success themselves, because the base onSuccess throws.
 */
package com.taobao.umipublish.biz.request;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop 请求客户端
 */
@Deprecated
public abstract class AbsMtopRequestClient<T1, T2> implements IRemoteBaseListener {

    protected boolean isRequesting = false;

    protected RemoteBusiness mRemoteBusiness;

    protected WeakReference<MtopRequestListener<T2>> mRequestListenerRef;

    protected T1 mRequestParams;

    private MtopRequestListener<T2> listener;

    /**
     * Order matters: mRequestParams is set before setupMtopRequest serializes it, and this object
     * is registered before the subclass sends. Calling again replaces the stored business,
     * parameters and listener reference.
     */
    public void execute(T1 mtopRequestParams, MtopRequestListener<T2> requestListener) {

        mRequestParams = mtopRequestParams;

        // Held weakly, so a listener referenced nowhere else may be collected, and its callbacks
        // are then skipped.
        mRequestListenerRef = new WeakReference<>(requestListener);

        MtopRequest request = new MtopRequest();

        setupMtopRequest(request);

        mRemoteBusiness = RemoteBusiness.build(request);

        mRemoteBusiness.registeListener(this);

        setupRemoteBusiness(mRemoteBusiness);

        isRequesting = true;

        sendRequest(mRemoteBusiness);
    }

    /**
     * 是否正在请求
     */
    public boolean isRequesting() {
        return isRequesting;
    }

    protected abstract void setupRemoteBusiness(RemoteBusiness remoteBusiness);

    /**
     * 构建 MtopRequest
     *
     * @param mtopRequest {@link MtopRequest}
     */
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Parameters implementing MtopRequestParams are sent as the JSON of their map; anything
        // else is serialized whole by fastjson.
        if (mRequestParams instanceof MtopRequestParams) {
            mtopRequest.setData(JSON.toJSONString(((MtopRequestParams) mRequestParams).toMap()));
        } else {
            mtopRequest.setData(JSON.toJSONString(mRequestParams));
        }
        mtopRequest.setApiName(getApiName());
        mtopRequest.setVersion(getApiVersion());
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    /**
     * Does nothing before the first execute, and the flag stays unchanged then.
     */
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            isRequesting = false;
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Any subclass that expects successful responses must override this, since reaching it
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object o) {
        isRequesting = false;
        // A listener from setListener takes precedence over the one given to execute.
        if (listener != null) {
            listener.onFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> refListener = mRequestListenerRef.get();
            if (refListener != null) {
                refListener.onFailure(mtopResponse);
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
        isRequesting = false;
        if (listener != null) {
            listener.onSystemFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> refListener = mRequestListenerRef.get();
            if (refListener != null) {
                refListener.onSystemFailure(mtopResponse);
            }
        }
    }

    public void setListener(MtopRequestListener<T2> listener) {
        this.listener = listener;
    }

    public MtopRequestListener<T2> getListener() {
        return listener;
    }
}
