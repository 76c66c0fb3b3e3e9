// Stand-in for the outside interface OSSCompletedCallback (com.alibaba.sdk.android.oss.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSSCompletedCallback<T, U> {
    void onFailure(PutObjectRequest a0, ClientException a1, ServiceException a2);

    void onSuccess(PutObjectRequest a0, PutObjectResult a1);
}
