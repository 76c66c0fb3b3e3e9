/*
 * Wraps a synchronous MTOP call for subclasses. requestNetwork builds the API descriptor from a
 * name and parameters, sends it through the NetService looked up from ServiceManager, and turns
 * every failure into an MVVMException. Data from a successful call passes through checkResult,
 * which subclasses can override, and is then returned cast to the requested response class.
 */
package com.alibaba.wireless.offersupply.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class ASDK {
    /**
     * Fills a fresh descriptor; requestNetwork always asks for version 1.0 with ecode and session
     * both required.
     */
    private static MtopApi apiDefine(String apiName, String version,  boolean needEcode, boolean needSession) {
        MtopApi mtopAPI = new MtopApi();
        mtopAPI.API_NAME = apiName;
        mtopAPI.VERSION = version;
        mtopAPI.NEED_ECODE = needEcode;
        mtopAPI.NEED_SESSION = needSession;
        return mtopAPI;
    }

    protected <T> T requestNetwork(String apiName, Map<String, Object> param, Class<T> responseClass) throws MVVMException {
        MtopApi api = apiDefine(apiName, "1.0", true, true);
        api.responseClass = responseClass;
        // A null or empty map adds nothing, so the call goes out with only the descriptor fields.
        if(param != null && param.size()>0){
            api.putAll(param);
        }
        NetRequest request = new NetRequest(api,responseClass);
        NetResult netResult = ((NetService) ServiceManager.get(NetService.class)).syncConnect(request);

        if(netResult.isSuccess() || netResult.isApiSuccess() ){
            Object data = netResult.getData();
            if (data != null && netResult.isApiSuccess()){
                try {
                    // The check's own 530 or 531 error is passed on; any other failure in the
                    // check or the cast becomes a dataIllegal error.
                    return checkResult((T)data);
                } catch (MVVMException e) {
                    throw e;
                } catch (Throwable throwable) {
                    throw new MVVMException(MVVMException.Error.dataIllegal.toString());
                }
            }
            // Reached when the transport succeeded but the API result did not, or when the data is
            // null; the result's own code and description are passed on.
            throw new MVVMException(netResult.getErrCode(), netResult.getDescription());
        }
        // Concatenating with an empty string turns a null code or description into the text null
        // instead of passing null.
        throw new MVVMException(netResult.getErrCode()+"",netResult.getErrDescription()+"");
    }

    protected <T> T checkResult(T response) throws MVVMException {
        if(response == null){
            throw new MVVMException("530","接口请求失败");
        }

        // Only BaseOutDo responses get the 531 check; any other non-null response passes
        // unchanged.
        if(response instanceof BaseOutDo && ((BaseOutDo)response).getData() == null){
            throw new MVVMException("531","接口请求失败");
        }
        return response;
    }
}
