/*
 * Static logging facade: each log method forwards tag and message to one shared SplitLog.Logger,
 * which starts as a DynamicFeatureLogger built with true and can be swapped at runtime through
 * setLogger.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.log;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.DynamicFeatureLogger;

public class DFLog {
    private static SplitLog.Logger logger = new DynamicFeatureLogger(true);
    public static void setLogger(SplitLog.Logger mLogger){
        logger = mLogger;
    }
    /**
     * Takes effect only while the current logger is a DynamicFeatureLogger; once setLogger
     * installs another type, this call does nothing.
     */
    public static void setOpenLog(boolean openLog){
        if (logger instanceof DynamicFeatureLogger){
            ((DynamicFeatureLogger) logger).setOpenLog(openLog);
        }
    }
    public static void v(String tag,String msg){
        logger.v(tag,msg);
    }
    public static void d(String tag,String msg){
        logger.d(tag,msg);
    }
    public static void w(String tag,String msg){
        logger.w(tag,msg);
    }
    public static void e(String tag,String msg){
        logger.e(tag,msg);
    }
    public static void i(String tag,String msg){
        logger.i(tag,msg);
    }
}
