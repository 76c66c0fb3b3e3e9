// Stand-in for the outside class OSS (com.alibaba.sdk.android.oss, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class OSS {
    public OSS() {
    }

    public com.alibaba.sdk.android.oss.internal.OSSAsyncTask asyncPutObject(PutObjectRequest a0, Object a1) {
        return null;
    }
}
