// Stand-in for the outside class MSOAClient (com.taobao.android.msoa, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa;

import com.taobao.android.msoa.callback.MSOAServiceListener;

public class MSOAClient {
    public MSOAClient() {
    }

    private static MSOAClient sharedInstance;

    public static MSOAClient getInstance() {
        synchronized (MSOAClient.class) {
            if (sharedInstance == null) {
                sharedInstance = new MSOAClient();
            }
            return sharedInstance;
        }
    }

    // No service is registered in this build: every request fails at once, as the client's own failure.
    public void requestService(MSOARequestV2 a0, MSOAServiceListener listener) {
        if (listener != null) {
            listener.onFail("SERVICE_NOT_FOUND", "no service registered", true, null);
        }
    }
}
