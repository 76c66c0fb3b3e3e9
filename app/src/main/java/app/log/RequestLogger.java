package app.log;

import com.taobao.phenix.request.a_2;

import app.logging2.AppLogger;

/**
 * Warning log of one image request, in the same form as the other request logs of AppLogger
 * (tag "RxPhenix", request ids and path in the message).
 */
public final class RequestLogger {

    private RequestLogger() {
    }

    public static void w(String tag, a_2 request, String message, Object... args) {
        if (!AppLogger.isLoggable(5)) return;
        AppLogger.logWarn("RxPhenix", AppLogger.buildRequestMessage(request, message, tag, true), args);
    }
}
