// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.request.PostLogRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls.request;

import http.RequestBase;

public class PostLogRequest extends RequestBase {
    public PostLogRequest() {
    }
    public PostLogRequest(Object p0, Object p1, Object p2) {
    }
}
