// Stand-in for the outside class ClientConfiguration (com.alibaba.sdk.android.oss, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    public ClientConfiguration() {
    }

    public void setConnectionTimeout(int a0) {
    }

    public void setMaxConcurrentRequest(int a0) {
    }

    public void setMaxErrorRetry(int a0) {
    }

    public void setSocketTimeout(int a0) {
    }
}
