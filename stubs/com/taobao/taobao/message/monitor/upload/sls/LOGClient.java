// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.LOGClient (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls;

import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback;
import com.taobao.taobao.message.monitor.upload.sls.request.PostLogRequest;
import com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult;

public class LOGClient {
    // No log service is reached from here: the request is not sent, and the callback hears of a failure.
    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        if (callback != null) {
            callback.onFailure(request, new LogException("ClientException", "no log service", null));
        }
    }
}
