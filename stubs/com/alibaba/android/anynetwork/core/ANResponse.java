// Stand-in for the outside class ANResponse (com.alibaba.android.anynetwork.core, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.anynetwork.core;

public class ANResponse {
    public ANResponse() {
    }

    public boolean getNetworkIsSuccess() {
        return false;
    }

    public byte[] getNetworkResponseByteBody() {
        return null;
    }
}
