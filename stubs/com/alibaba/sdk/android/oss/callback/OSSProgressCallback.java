// Stand-in for the outside interface OSSProgressCallback (com.alibaba.sdk.android.oss.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OSSProgressCallback<T> {
    void onProgress(PutObjectRequest a0, long a1, long a2);
}
