// Stand-in for the outside class MSOAClient (com.taobao.android.msoa, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa;

import com.taobao.android.msoa.callback.MSOAServiceListener;

public class MSOAClient {
    public MSOAClient() {
    }

    public static MSOAClient getInstance() {
        return new MSOAClient();
    }

    public void requestService(MSOARequestV2 a0, MSOAServiceListener a1) {
    }
}
