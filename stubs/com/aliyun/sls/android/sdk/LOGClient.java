// Stand-in for the SLS log-service SDK class LOGClient: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import java.util.HashMap;
import java.util.Map;

public class LOGClient {
    private final Map<String, Object> values = new HashMap<>();

    public LOGClient(Object value, String value2, StsTokenCredentialProvider stsTokenCredentialProvider, ClientConfiguration clientConfiguration) {
        values.put("value", value);
        values.put("value2", value2);
        values.put("stsTokenCredentialProvider", stsTokenCredentialProvider);
        values.put("clientConfiguration", clientConfiguration);
    }

    public Object asyncPostLog(PostLogRequest postLogRequest, CompletedCallback<PostLogRequest,PostLogResult> completedCallback) throws LogException {
        return null;
    }
}
