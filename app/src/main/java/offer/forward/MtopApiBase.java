/*
 * Provides the shared synchronous request path for MTOP API classes. request builds an MtopApi
 * descriptor with version 1.0 and both ecode and session required, then adds the caller's
 * parameters and sends it through the NetService obtained from ServiceLocator. It returns the
 * response data, or throws MVVMException for a transport failure, an API failure, null data, or
 * data that checkResult rejects.
 */
package offer.forward;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

import service.ServiceLocator;

public abstract class MtopApiBase {
    private static transient ISurgeon $surgeonFlag;

    public final <T> T checkResult(T response) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (T) surgeon.surgeon$dispatch("3", new Object[]{this, response});
        }
        // Only BaseOutDo responses are inspected; a BaseOutDo with null data fails with code
        // "531", and any other type passes through unchanged.
        if ((response instanceof BaseOutDo) && ((BaseOutDo) response).getData() == null) {
            throw new MVVMException("531", "接口请求失败");
        }
        return response;
    }

    public final Object request(HashMap params, String apiName, Class responseClass) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this, apiName, params, responseClass});
        }
        // Builds the api descriptor with version 1.0, ecode and session required
        ISurgeon surgeon1 = $surgeonFlag;
        MtopApi api;
        if (InstrumentAPI.support(surgeon1, "1")) {
            api = (MtopApi) surgeon1.surgeon$dispatch("1", new Object[]{apiName, "1.0", Boolean.TRUE, Boolean.TRUE});
        } else {
            api = new MtopApi();
            api.API_NAME = apiName;
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;
        }
        api.responseClass = responseClass;
        // An empty map adds no parameters to the descriptor.
        if (params.size() > 0) {
            api.putAll(params);
        }
        NetResult result = ServiceLocator.get(NetService.class).syncConnect(new NetRequest(api, responseClass));
        // The outer test passes if either flag is set, but the inner check still needs
        // isApiSuccess and non-null data; so a transport success with an API failure throws with
        // the result's error code and description.
        if (result.isSuccess() || result.isApiSuccess()) {
            Object data = result.getData();
            if (data == null || !result.isApiSuccess()) {
                throw new MVVMException(result.getErrCode(), result.getDescription());
            }
            try {
                data = checkResult(data);
            } catch (Throwable e) {
                throw new MVVMException(MVVMException.Error.dataIllegal.toString());
            }
            if (data == null) {
                throw new MVVMException(MVVMException.Error.dataIllegal.toString());
            }
            return data;
        } else {
            // The string concatenation turns a null code or description into the text "null"
            // rather than passing null on.
            throw new MVVMException("" + result.getErrCode(), "" + result.getErrDescription());
        }
    }
}
