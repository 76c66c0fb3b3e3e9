/*
 * Queries the upload task list through the Mtop API "mtop.taobao.media.content.query", version
 * 1.0, as a GET request that sets the session and encode flags, using the base class request flow.
 * A successful response is parsed as FetchUploadTaskResponse, and its UploadTaskModel data goes to
 * the listener given to execute. Errors pass through the base class first and are then logged.
 */
package com.taobao.taopai.business.request.upload;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchUploadTaskBusiness extends AbsMtopRequestClient<FetchUploadTaskParams, UploadTaskModel>
{
    private static final String TAG = "FetchUploadTaskBusiness";
    @Override
    protected void setupRemoteBusiness(RemoteBusiness mRemoteBusiness)
    {
        mRemoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest request)
    {
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness)
    {
        // The base class passes the same RemoteBusiness it stored in mRemoteBusiness; the class
        // argument tells the SDK which type to parse the response body into.
        mRemoteBusiness.startRequest(FetchUploadTaskResponse.class);
    }

    @Override
    protected String getApiName()
    {
        return "mtop.taobao.media.content.query";
    }

    @Override
    protected String getApiVersion()
    {
        return "1.0";
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        Log.d(TAG, "onSuccess: ");
        // Cleared here because the base class resets the flag only in its error callbacks.
        isRequesting = false;
        FetchUploadTaskResponse response;
        if (baseOutDo != null)
        {
            response = (FetchUploadTaskResponse) baseOutDo;
        } else
        {
            response = null;
        }
        // Only the weakly held listener from execute is used here, whereas the base error paths
        // prefer a listener set with setListener.
        MtopRequestListener<UploadTaskModel> listener = mRequestListenerRef.get();
        if (listener == null)
        {
            return;
        }
        try
        {
            if (response != null)
            {
                listener.onSuccess(response.getData());
            } else
            {
                // A missing body still reaches the listener, as a null model, so listeners must
                // handle null.
                listener.onSuccess(null);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Log.e(TAG,"onSuccess: errpr",e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        Log.d(TAG, "onSystemError: ");
    }
}
