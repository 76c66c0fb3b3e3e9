/*
 * Base class for processors that send a DApi request through the shared NetService and turn the
 * asynchronous network result into a DResponse handed to the configured callback. The config is
 * fixed at construction, and its two cache flags are copied onto every request before it is sent.
 */
package com.alibaba.wireless.dcenter.api;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class DActionProcessor {
	
	private final DApiConfig mConfig;
    public DActionProcessor(DApiConfig config) {
		super();
		this.mConfig = config;
	}
	protected DApiConfig getConfig() {
		return mConfig;
	}
	
	protected void requestNetwork(final DApi api){
		// The default request asks the network layer to decode the body as DResponse, which the
		// instanceof check in onDataArrive depends on.
		requestNetwork(api, new NetRequest(api,DResponse.class));
	}
	
	protected void requestNetwork(final DApi api,NetRequest request){
        request.setUseCacheBeforeNetRequest(mConfig.useCacheBeforeNetRequest);
        request.setUseCacheAfterNetRequestFail(mConfig.useCacheAfterNetRequestFail);
		((NetService) ServiceManager
				.get(NetService.class)).asynConnect(request,
				new NetDataListener() {
					@Override
					public void onProgress(String currentSize, int percentValue,
							int flowSize) {
					}
					@Override
					public void onDataArrive(NetResult netResult) {
						// Starts as a failure carrying the network error code and description; it
						// is replaced only when a usable payload arrives.
						DResponse response = new DResponse();
						response.api = api.API_NAME;
						response.v = api.VERSION;
						response.success = false;
						response.errCode = netResult.getErrCode();
						response.errMsg = netResult.getDescription();
						response.responseCode = netResult.responseCode;
						// A 304 (not modified) result counts as usable even though isSuccess is
						// false, provided the payload decoded into a DResponse.
						if(((netResult.isSuccess()) || (!netResult.isSuccess() && 304 == netResult.getResponseCode()))  && netResult.getData() != null && netResult.getData() instanceof DResponse){
							DResponse result = (DResponse) netResult.getData();
							// An empty body or a bare "{}" is reported as a parse error instead of
							// success.
							if(TextUtils.isEmpty(result.data) || "{}".equals(result.data)){
								response.errCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
								response.errMsg = "服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]";
							}else{
								result.responseCode = netResult.responseCode;
								result.success = true;
								result.api = api.API_NAME;
								result.v = api.VERSION;
								response = result;
							}
			            }
			            // Each arrival ends in one callback call, whether the response is a
			            // success or a failure.
			            mConfig.callback.onDataArrive(response);
					}
				});
	}
	
}
