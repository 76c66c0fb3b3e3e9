// Stand-in for the outside class PutObjectRequest (com.alibaba.sdk.android.oss.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    public PutObjectRequest() {
    }

    public PutObjectRequest(Object a0, Object a1, Object a2) {
    }

    public void setMetadata(ObjectMetadata a0) {
    }

    public <T> T setProgressCallback(Object a0) {
        return null;
    }

    public void setProgressCallback(Object a0, Object a1) {
    }
}
