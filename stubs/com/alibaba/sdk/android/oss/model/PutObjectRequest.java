// Stand-in for the outside class PutObjectRequest (com.alibaba.sdk.android.oss.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    public PutObjectRequest() {
    }

    public PutObjectRequest(String a0, String a1, String a2) {
    }

    public void setCRC64(String a0) {
    }

    public void setMetadata(ObjectMetadata a0) {
    }

    private com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest> progressCallback;

    /** Told of the bytes sent so far and the total while the object uploads. */
    public void setProgressCallback(com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
