/*
 * Callback through which ElfUtil reports progress: tagged text messages, categorized errors and
 * named event values.
 */
package com.alipay.mobile.jsengine;

public interface ElfUtilLogger {
    public enum ErrorType {JS_EXCEPTION, ASSERT_EXCEPTION, COMMON_EXCEPTION};

    void i(String tag, String msg);

    void d(String tag, String msg);

   void onError(ErrorType errorType, String message, Throwable throwable);

   void onEvent(String logTag, String logName, String logValue);
}
