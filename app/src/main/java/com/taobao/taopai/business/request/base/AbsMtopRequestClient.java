/*
 * Wraps one Mtop network call. execute stores the parameters, builds an MtopRequest whose JSON
 * data, API name and version come from this class and its subclass, wraps it in a RemoteBusiness
 * that reports back to this object, and hands it to the subclass to send. Results go to a listener
 * set with setListener or, failing that, to the weakly held listener passed to execute.
 * isRequesting turns true just before sending and false again on an error callback or cancel.
 * onSuccess throws here, so every subclass must override it to deliver results.
 */
package com.taobao.taopai.business.request.base;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.umipublish.biz.request.MtopRequestParams;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 处理网络请求基类
 */
@Deprecated
public abstract class AbsMtopRequestClient<T1, T2> implements IRemoteBaseListener {

    protected RemoteBusiness mRemoteBusiness;
    protected T1 mRequestParams;
    protected WeakReference<MtopRequestListener<T2>> mRequestListenerRef;
    /**
     * 当前是否在请求网络
     */
    protected boolean isRequesting = false;
    private MtopRequestListener<T2> listener;

    public void execute(T1 t1, final MtopRequestListener<T2> listener)
    {
        // Stored first because setupMtopRequest, called a few steps later, serializes
        // mRequestParams into the request data.
        mRequestParams = t1;
        // Held weakly, so if the caller keeps no other reference the listener can be collected,
        // and callbacks are then skipped without notice.
        this.mRequestListenerRef = new WeakReference<>(listener);
        MtopRequest mtopRequest = new MtopRequest();
        setupMtopRequest(mtopRequest);
        mRemoteBusiness = RemoteBusiness.build(mtopRequest);
        // Registering this object routes onSuccess, onError and onSystemError back to this class.
        mRemoteBusiness.registeListener(this);
        setupRemoteBusiness(mRemoteBusiness);
        isRequesting = true;
        sendRequest(mRemoteBusiness);
    }

    public boolean isRequesting()
    {
        return isRequesting;
    }

    public void cancel()
    {
        // Before any execute there is no request to cancel, so the flag is left as it is.
        if (mRemoteBusiness != null)
        {
            mRemoteBusiness.cancelRequest();
            isRequesting = false;
        }
    }

    protected void setupMtopRequest(MtopRequest request)
    {
        if (mRequestParams instanceof MtopRequestParams)
        {
            // Params that can produce their own map form are sent as that map; any other object is
            // serialized by fastjson from its own fields.
            request.setData(JSON.toJSONString(((MtopRequestParams) mRequestParams).toMap()));
        }
        else
        {
            request.setData(JSON.toJSONString(mRequestParams));
        }
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
    }

    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract void setupRemoteBusiness(RemoteBusiness mRemoteBusiness);

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o)
    {
        isRequesting = false;
        // A listener set with setListener takes priority over the one given to execute; only one
        // of the two is notified.
        if (this.listener != null)
        {
            this.listener.onFailure(mtopResponse);
        }
        else
        {
            MtopRequestListener reference = mRequestListenerRef.get();
            if (reference != null)
            {
                reference.onFailure(mtopResponse);
            }
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o)
    {
        isRequesting = false;
        if (this.listener != null)
        {
            this.listener.onSystemFailure(mtopResponse);
        }
        else
        {
            MtopRequestListener reference = mRequestListenerRef.get();
            if (reference != null)
            {
                reference.onSystemFailure(mtopResponse);
            }
        }
    }

    public void setListener(MtopRequestListener<T2> listener)
    {
        this.listener = listener;
    }

    public MtopRequestListener<T2> getListener()
    {
        return listener;
    }
}
