// Stand-in for the outside class ClientException (com.alibaba.sdk.android.oss, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss;

public class ClientException {
    public ClientException() {
    }

    public <T> T getMessage() {
        return null;
    }
}
