/*
 * Runs a blocking mtop call for subclasses. requestNetwork describes the API with apiDefine, sends
 * it through the NetService from ServiceManager, and returns the body cast to the requested class
 * once checkResult accepts it. Any other outcome becomes an MVVMException, and only transport
 * failures are also reported to OTReporter.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.opentracing.report.OTReporter;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class ASDK {

    private static MtopApi apiDefine(String apiName,  String apiVer, boolean NEED_ECODE,
                             boolean NEED_SESSION){
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = apiVer;
        api.NEED_ECODE = NEED_ECODE;
        api.NEED_SESSION = NEED_SESSION;
        return api;
    }


    protected <T> T requestNetwork(String APIName, Map<String, Object> params, Class<T> cls) throws MVVMException {
        return requestNetwork(APIName, params, cls, true);
    }

    protected <T> T requestNetwork(String APIName, Map<String, Object> params, Class<T> cls, boolean needLogin) throws MVVMException{
        // Version is fixed at 1.0, and needLogin sets both NEED_ECODE and NEED_SESSION; the
        // three-argument overload passes true.
        MtopApi api = apiDefine(APIName, "1.0", needLogin, needLogin);
        api.responseClass= cls;
        // Null or empty params add nothing, so callers may pass null.
        if (params != null && params.size() > 0){
            api.putAll(params);
        }

        NetRequest request = new NetRequest(api, cls);
        NetResult result = ((NetService) ServiceManager.get(NetService.class)).syncConnect(request);

        // Either flag enters this branch, but data is returned only when isApiSuccess also holds;
        // otherwise the result's code and description are thrown.
        if (result.isSuccess() || result.isApiSuccess()){
            final T outDo = (T) result.getData();
            if (outDo != null && result.isApiSuccess()) {
                try {
                    // The check's own coded exceptions, 530 and 531, reach the caller as they are;
                    // any other failure inside the check is turned into a dataIllegal error.
                    return checkResult(outDo);
                }catch(MVVMException e){
                    throw e;
                }catch(Throwable e){
                    throw new MVVMException(MVVMException.Error.dataIllegal.toString());
                }
            }else{
                throw new MVVMException(result.getErrCode(), result.getDescription());
            }
        }else {
            // Concatenation turns a null code or description into the text null.
            String eCode = "" + result.getErrCode();
            String error = "" + result.getErrDescription();
            OTReporter.getInstance().sopReport(
                    null,
                    "96",
                    "收藏夹接口失败：" + APIName
            );
            throw new MVVMException(eCode, error);
        }
    }

    /**
     * Overridable check; the default passes any non-null body unless it is a BaseOutDo with null
     * data.
     */
    protected <T> T checkResult(T t) throws MVVMException {
        if(t == null){
            throw new MVVMException("530", "接口请求失败");
        }
        if (t instanceof BaseOutDo && ((BaseOutDo) t).getData() == null) {
            throw new MVVMException( "531", "接口请求失败" );
        }
        return t;
    }

}
