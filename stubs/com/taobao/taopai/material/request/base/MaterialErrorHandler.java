// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.MaterialErrorHandler: turns
// a failed material response into the listener's onFail(code, message).
package com.taobao.taopai.material.request.base;

public class MaterialErrorHandler {
    public MaterialErrorHandler() { }

    public static void handleError(com.taobao.taopai.material.request.musicurl.IMusicUrlListener listener, mtopsdk.mtop.domain.MtopResponse response, String fallback) {
        handleError((Object) listener, response, fallback);
    }

    public static void handleError(com.taobao.taopai.material.request.musiclove.IMusicLoveListener listener, mtopsdk.mtop.domain.MtopResponse response, String fallback) {
        handleError((Object) listener, response, fallback);
    }

    public static void handleError(com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener listener, mtopsdk.mtop.domain.MtopResponse response, String fallback) {
        handleError((Object) listener, response, fallback);
    }

    /** Calls listener.onFail(String, String) with the response's code and message, or with the fallback code. */
    public static void handleError(Object listener, mtopsdk.mtop.domain.MtopResponse response, String fallback) {
        String code = response != null && response.getRetCode() != null ? response.getRetCode() : fallback;
        String message = response != null && response.getRetMsg() != null ? response.getRetMsg() : fallback;
        android.util.Log.w("MaterialErrorHandler", code + ": " + message);
        if (listener == null) return;
        try {
            listener.getClass().getMethod("onFail", String.class, String.class).invoke(listener, code, message);
        } catch (NoSuchMethodException e) {
            android.util.Log.w("MaterialErrorHandler", "listener has no onFail(String, String): " + listener.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
