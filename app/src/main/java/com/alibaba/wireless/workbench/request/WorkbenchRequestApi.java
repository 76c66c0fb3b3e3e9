/*
 * Builds an extra-data request for the entry and hands it, with the expected response type and the
 * caller's listener, to an async API call.
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;

public class WorkbenchRequestApi {
	public static void getExtraData(V5RequestListener<MyAliEntryExtraData> listener)
    {
        // Each call makes its own proxy and request, so no state is shared between calls.
        AliApiProxy api = new AliApiProxy();
        MyAliEntryExtraRequest requestData = new MyAliEntryExtraRequest();
        api.asyncApiCall(requestData, MyAliEntryExtraResponse.class, listener);
    }
}
