/*
 * Callbacks for one SSR request, each given the request: received data bytes, an error response,
 * the status code with headers, and completion.
 */
package com.taobao.mtop;

import java.util.List;
import java.util.Map;


public interface IssrRequestCallback {
    void onReceiveData(SsrRequest sLRequest, byte[] bArr);

    void onError(SsrRequest sLRequest, SsrResponse sLError);

    void onResponse(SsrRequest sLRequest, int i, Map<String, List<String>> map);

    void onFinish(SsrRequest sLRequest);
}
