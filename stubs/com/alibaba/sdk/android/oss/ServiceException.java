// Stand-in for the outside class ServiceException (com.alibaba.sdk.android.oss, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss;

public class ServiceException {
    public ServiceException() {
    }

    public <T> T getMessage() {
        return null;
    }
}
