/*
 * Sends an MTOP request through the shared NetService and returns the typed response, converting
 * every failure into an MVVMException. Transport success, API success and non-null data are
 * checked in turn, then checkResult, which subclasses may override, validates the payload.
 */
package com.alibaba.wireless.pick.publish.mvvm.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class ASDK {
	
	protected <T> T requestNetwork(String APIName, Map<String, Object> paramsMap, Class<T> tClass)
			throws MVVMException {

		MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(APIName);
		mtopApi.responseClass = tClass;
		// Null or empty maps add nothing.
		if (paramsMap != null && paramsMap.size() > 0) {
			mtopApi.putAll(paramsMap);
		}
		NetRequest mtopRequest = new NetRequest(mtopApi, tClass);
		NetService netService = (NetService) ServiceManager.get(NetService.class);
		NetResult mtopResult = netService.syncConnect(mtopRequest);
		if (mtopResult == null) {
			throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
		} else if (!mtopResult.isSuccess()) {
			// Appending "" turns a null code or description into the string "null".
			throw new MVVMException(mtopResult.getErrCode() + "", mtopResult.getErrDescription() + "");
		} else {
			Object data = mtopResult.getData();
			// Transport success is not enough; without data or API success, the API's own error
			// code and description are thrown.
			if (data != null && mtopResult.isApiSuccess()) {
				int failCount = 0;
				T t = null;
				// An MVVMException from checkResult keeps its own code; failCount stays 0, so any
				// other throwable becomes dataIllegal.
				try {
					t = checkResult((T)data);
					if (t != null) {
						return t;
					}
				} catch (MVVMException e) {
					throw e;
				} catch (Throwable throwable) {
					// any other failure while checking the result is reported as illegal data
					if (failCount == 0) {
						throw new MVVMException(MVVMException.Error.dataIllegal.toString());
					}
					return t;
				}
				// Reached only when checkResult returns null, which the default implementation
				// never does.
				throw new MVVMException(MVVMException.Error.dataIllegal.toString());
			} else {
				throw new MVVMException(mtopResult.getErrCode(), mtopResult.getDescription());
			}
		}
	}
	
	/**
	 * Null results fail with code 530 and BaseOutDo results lacking data with 531; anything else
	 * is returned unchanged.
	 */
	protected <T> T checkResult(T result) throws MVVMException {
		if (result == null) {
			throw new MVVMException("530", "接口请求失败");
		} else {
			if (result instanceof BaseOutDo) {
				if (((BaseOutDo) result).getData() == null) {
					throw new MVVMException("531", "接口请求失败");
				}
			}
		}
		return result;
	}
}
