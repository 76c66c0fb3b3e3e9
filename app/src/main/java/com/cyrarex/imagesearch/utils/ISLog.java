/*
 * Holds a process-wide static switch that every method reads, set through setLogSwitcher and read
 * back through getLogStatus. Each Log method returns early when the tag or message is null, and
 * otherwise, while the switch is on, prefixes the tag. printTime builds a timestamped line and
 * passes it to Logi.
 */
package com.cyrarex.imagesearch.utils;

/**
 * Log mgr
 *
 */
public final class ISLog {
    private static final String IMAGESEARCH_TAG = "ImageSearch-";

    /**
     * Static and shared by all callers; it defaults to on, so prefixing happens until
     * setLogSwitcher(false) is called.
     */
    private static boolean isPrintLog = true;

    public static boolean getLogStatus(){
        return isPrintLog;
    }

    public static void setLogSwitcher(boolean printLog) {
        isPrintLog = printLog;
    }

    public static void Logd(String tag, String msg) {
        // Either argument being null ends the call before the switch is read.
        if (tag == null || msg == null) {
            return;
        }

        if (isPrintLog) {
            // Example: tag "Net" becomes "ImageSearch-Net"; only the local parameter is
            // reassigned.
            tag = IMAGESEARCH_TAG.concat(tag);
        }
    }

    public static void Loge(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (isPrintLog) {
            tag = IMAGESEARCH_TAG.concat(tag);
        }

    }

    public static void Logi(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            tag = IMAGESEARCH_TAG.concat(tag);
        }

    }

    public static void Logv(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (isPrintLog) {
            tag = IMAGESEARCH_TAG.concat(tag);
        }

    }

    public static void Logw(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (isPrintLog) {
            tag = IMAGESEARCH_TAG.concat(tag);
        }
        
    }

    /**
     * 打印当前时间
     */
    public static void printTime(String eventName) {
        if (isPrintLog) {
            String threadThread = Thread.currentThread().getName();
            // Example: millis 123, event "load" on thread "main" gives "123 #
            // load@threadThread:main".
            Logi("Time", "" + System.currentTimeMillis() + " # " + eventName + "@threadThread:" + threadThread);
        }
    }

}
