/*
 * Carries live SDK network requests over MTOP. A NetRequest is turned into an MtopRequest, wrapped
 * in a MtopBusiness, and given options such as WUA, POST, biz id, ttid, headers and context. It is
 * then sent either asynchronously with listener callbacks or synchronously. MTOP responses and
 * output objects are converted back into the SDK's NetResponse and NetBaseOutDo types.
 */
package com.taobao.taolive.sdk.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taolive.message_sdk.adapter.INetDataObject;
import com.taobao.taolive.message_sdk.adapter.INetworkAdapter;
import com.taobao.taolive.message_sdk.adapter.INetworkListener;
import com.taobao.taolive.message_sdk.adapter.NetBaseOutDo;
import com.taobao.taolive.message_sdk.adapter.NetRequest;
import com.taobao.taolive.message_sdk.adapter.NetResponse;
import com.taobao.taolive.message_sdk.adapter.NetUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopNetworkAdapter implements INetworkAdapter {
    @Override // com.taobao.taolive.message_sdk.adapter.INetworkAdapter
    public void request(NetRequest netRequest, final INetworkListener listener) {
        // Each MTOP callback is passed to the caller's listener with the response converted first.
        // A null listener simply drops the result.
        MtopBusiness business = RemoteBusiness.build(buildMtopRequest(netRequest)).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                INetworkListener networkListener = listener;
                if (networkListener != null) {
                    networkListener.onSystemError(requestType, MtopNetworkAdapter.this.buildResponse(mtopResponse), context);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (listener != null) {
                    listener.onSuccess(requestType, MtopNetworkAdapter.this.buildResponse(mtopResponse), MtopNetworkAdapter.this.buildBaseDo(baseOutDo), context);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                INetworkListener networkListener = listener;
                if (networkListener != null) {
                    networkListener.onError(requestType, MtopNetworkAdapter.this.buildResponse(mtopResponse), context);
                }
            }
        });
        // Options must be applied before startRequest, because they configure the request about to
        // be sent.
        enrichBusiness(netRequest, business);
        business.startRequest();
    }

    /**
     * Converts by serializing to JSON and parsing into NetBaseOutDo, so only fields whose JSON
     * names match carry over. Returns null for null input or empty JSON.
     */
    private NetBaseOutDo buildBaseDo(BaseOutDo baseOutDo) {
        if (baseOutDo != null) {
            String json = JSON.toJSONString(baseOutDo);
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, NetBaseOutDo.class);
            }
        }
        return null;
    }

    @Override // com.taobao.taolive.message_sdk.adapter.INetworkAdapter
    public NetResponse request(NetRequest netRequest) {
        MtopBusiness business = RemoteBusiness.build(buildMtopRequest(netRequest));
        enrichBusiness(netRequest, business);
        // A null response from syncRequest yields null instead of a NetResponse.
        MtopResponse response = business.syncRequest();
        if (response != null) {
            return buildResponse(response);
        }
        return null;
    }

    private void enrichBusiness(NetRequest netRequest, MtopBusiness mtopBusiness) {
        if (netRequest.isUseWua()) {
            mtopBusiness.useWua();
        }
        if (netRequest.isPost()) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        // A biz id of "-1" is replaced by "59". Any other value is used only when it is non-empty
        // and all digits. For example, "123" is set, while "abc", "" or null leave the biz id
        // unset.
        if (!TextUtils.equals("-1", netRequest.getBizId())) {
            String bizId = netRequest.getBizId();
            if (!TextUtils.isEmpty(bizId) && TextUtils.isDigitsOnly(bizId)) {
                mtopBusiness.setBizId(bizId);
            }
        } else {
            mtopBusiness.setBizId("59");
        }
        // The ttid, request headers and request context are each applied only when present, so the
        // MtopBusiness defaults stay in place otherwise.
        if (!TextUtils.isEmpty(netRequest.getTtid())) {
            mtopBusiness.ttid(netRequest.getTtid());
        }
        if (netRequest.getRequestHeaders() != null) {
            mtopBusiness.headers(netRequest.getRequestHeaders());
        }
        if (netRequest.getRequestContext() != null) {
            mtopBusiness.reqContext(netRequest.getRequestContext());
        }
        if (netRequest.getRequestHeaders() != null) {
            mtopBusiness.headers(netRequest.getRequestHeaders());
        }
    }

    @Override // com.taobao.taolive.message_sdk.adapter.INetworkAdapter
    public void request(INetDataObject dataObject, INetworkListener listener) {
        // A null dataObject gives a null NetRequest, and the guard then skips the send, so no
        // listener callback happens.
        NetRequest netRequest = buildRequest(dataObject);
        if (dataObject != null) {
            request(netRequest, listener);
        }
    }

    @Override // com.taobao.taolive.message_sdk.adapter.INetworkAdapter
    public NetRequest buildRequest(INetDataObject dataObject) {
        // Conversion is delegated to NetUtils. Null input returns null, and callers must check for
        // it.
        if (dataObject != null) {
            return NetUtils.convertToNetRequest(dataObject);
        }
        return null;
    }

    /**
     * Copies the MTOP result fields one to one. The numeric response code is stored as text, so
     * 200 becomes "200".
     */
    private NetResponse buildResponse(MtopResponse mtopResponse) {
        NetResponse netResponse = new NetResponse();
        netResponse.setApi(mtopResponse.getApi());
        netResponse.setV(mtopResponse.getV());
        netResponse.setRetCode(mtopResponse.getRetCode());
        netResponse.setRetMsg(mtopResponse.getRetMsg());
        netResponse.setDataJsonObject(mtopResponse.getDataJsonObject());
        netResponse.setHeaderFields(mtopResponse.getHeaderFields());
        netResponse.setBytedata(mtopResponse.getBytedata());
        netResponse.setResponseCode(String.valueOf(mtopResponse.getResponseCode()));
        return netResponse;
    }

    /**
     * Only the API name, version, data, data params and the ecode and session flags are carried
     * into the MtopRequest. Everything else is set later in enrichBusiness.
     */
    private MtopRequest buildMtopRequest(NetRequest netRequest) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(netRequest.getApiName());
        mtopRequest.setNeedEcode(netRequest.isNeedEcode());
        mtopRequest.setNeedSession(netRequest.isNeedSession());
        mtopRequest.setVersion(netRequest.getVersion());
        mtopRequest.setData(netRequest.getData());
        mtopRequest.dataParams = netRequest.getDataParams();
        return mtopRequest;
    }
}
