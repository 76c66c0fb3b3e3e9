// Stand-in for the outside class OSS (com.alibaba.sdk.android.oss, not served): the object-storage client the app
// uploads files with. No storage service is reachable here: an upload ends at once in onFailure with a ClientException.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSS {
    public OSS() {
    }

    public OSSAsyncTask asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSSAsyncTask task = new OSSAsyncTask();
        if (callback != null) {
            callback.onFailure(request, new ClientException("no object storage service is reachable"), null);
        }
        return task;
    }
}
