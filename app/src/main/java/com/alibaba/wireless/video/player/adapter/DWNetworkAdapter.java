/*
 * Carries IDWNetworkAdapter requests over the MTOP network layer. sendRequest converts a DWRequest
 * with buildRequest and starts it through a MtopBusiness, whose registered callbacks convert each
 * MtopResponse with buildResponse before handing it to the caller's IDWNetworkListener. The
 * results arrive asynchronously, after sendRequest has already returned.
 */
package com.alibaba.wireless.video.player.adapter;

import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DWNetworkAdapter implements IDWNetworkAdapter, IMTOPDataObject {

    private MtopRequest buildRequest(DWRequest dwRequest) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(dwRequest.apiName);
        mtopRequest.setVersion(dwRequest.apiVersion);
        // needLogin is passed to setNeedEcode. The parameter map is set twice: once as dataParams
        // and once serialized into the request's data string.
        mtopRequest.setNeedEcode(dwRequest.needLogin);
        mtopRequest.dataParams = dwRequest.paramMap;
        mtopRequest.setData(ReflectUtil.converMapToDataStr(dwRequest.paramMap));
        return mtopRequest;
    }

    private DWResponse buildResponse(MtopResponse mtopResponse) {
        // A missing response yields null, which the error callbacks below pass straight to
        // listener.onError.
        if (mtopResponse == null) {
            return null;
        }
        DWResponse homeBaseResponse = new DWResponse();
        homeBaseResponse.httpCode = mtopResponse.getResponseCode();
        if (mtopResponse.getBytedata() != null) {
            try {
                // The bytes are decoded with the platform default charset. optJSONObject leaves
                // data null when "data" is absent or is not an object, and a parse failure is only
                // printed, so the codes below are still filled in.
                JSONObject jsonObject = new JSONObject(new String(mtopResponse.getBytedata()));
                homeBaseResponse.data = jsonObject.optJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        homeBaseResponse.errorCode = mtopResponse.getRetCode();
        homeBaseResponse.errorMsg = mtopResponse.getRetMsg();
        homeBaseResponse.mappingCode = mtopResponse.getMappingCode();
        return homeBaseResponse;
    }

    @Override
    public boolean sendRequest(final IDWNetworkListener listener, DWRequest request) {
        if (request == null) {
            return false;
        }
        MtopBusiness mtopBusiness = RemoteBusiness.build(buildRequest(request)).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object requestContext) {
                // A success callback that arrives without a response is turned into onError(null),
                // so onSuccess only ever receives a built response.
                if (mtopResponse == null) {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(buildResponse(mtopResponse));
                }
            }

            // Business errors and system errors are not told apart: both reach listener.onError,
            // with null when MTOP supplies no response.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (listener != null) {
                    listener.onError(buildResponse(mtopResponse));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (listener != null) {
                    listener.onError(buildResponse(mtopResponse));
                }
            }
        });
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        if (request.useWua) {
            mtopBusiness.useWua();
        }
        // The timeouts are the same for every request: 3000 ms to connect and 1000 ms for socket
        // reads.
        mtopBusiness.setConnectionTimeoutMilliSecond(3000);
        mtopBusiness.setSocketTimeoutMilliSecond(1000);
        // Returns true once the request has been started. The return value says nothing about the
        // outcome, which only the listener learns.
        mtopBusiness.startRequest(0, request.responseClass);
        return true;
    }
}
