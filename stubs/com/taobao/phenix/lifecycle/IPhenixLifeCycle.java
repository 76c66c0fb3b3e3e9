// Stand-in for the Phenix image-loading SDK interface IPhenixLifeCycle: only what the app calls.
package com.taobao.phenix.lifecycle;

public interface IPhenixLifeCycle {
    void onCancel(String requestId, String url, java.util.Map<String, Object> extra);
    void onError(String requestId, String errorCode, java.util.Map<String, Object> extra);
    void onEvent(String requestId, String event, java.util.Map<String, Object> extra);
    void onFinished(String requestId, String from, java.util.Map<String, Object> extra);
    void onRequest(String requestId, String from, java.util.Map<String, Object> extra);
}
