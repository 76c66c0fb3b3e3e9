package com.taobao.mtop;

import java.util.List;
import java.util.Map;

import issr.CallbackError;
import issr.CallbackRequest;

/**
 * Callbacks for one async request made through IssrService; every method receives the request it
 * belongs to.
 */
public interface IssrRequestCallback {
    void onReceiveData(CallbackRequest sLRequest, byte[] bArr);

    void onError(CallbackRequest sLRequest, CallbackError sLError);

    void onResponse(CallbackRequest sLRequest, int i, Map<String, List<String>> map);

    void onFinish(CallbackRequest sLRequest);
}
