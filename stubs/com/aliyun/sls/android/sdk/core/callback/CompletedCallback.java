// Stand-in for the SLS log-service SDK class CompletedCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class CompletedCallback<T, U> {
    public void onSuccess(PostLogRequest postLogRequest, PostLogResult postLogResult) {
    }

    public void onFailure(PostLogRequest postLogRequest, LogException e) {
    }
}
