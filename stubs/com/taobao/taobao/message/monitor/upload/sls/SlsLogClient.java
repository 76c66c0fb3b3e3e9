// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.SlsLogClient (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. The stand-in has no log service to send
// to, so each put is answered at once as failed (the callers keep the logs and retry or give up as they do on any
// failed upload).
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;

import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback;

import log2.PutLogRequest;
import photopicker.extra.LoggerBase;

public class SlsLogClient {
    public SlsLogClient(Context p0, String p1, Object p2, ClientConfiguration p3) {
    }

    public void putLogs(PutLogRequest request, CompletedCallback<PutLogRequest, LoggerBase> callback) {
        if (callback != null) {
            callback.onFailure(request, new LogException("ClientException", "no log service in this build", null));
        }
    }
}
