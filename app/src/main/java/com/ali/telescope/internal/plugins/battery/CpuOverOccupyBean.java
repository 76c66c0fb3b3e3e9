/*
 * Packages one thread's CPU over-use as an error report: the constructor turns a timestamp, a
 * process name and a ThreadData into a text body and a key, and logs the body. The report getters
 * then hand back those stored values, along with a fixed error type and a null throwable.
 */
package com.ali.telescope.internal.plugins.battery;

import com.ali.telescope.base.report.IReportErrorBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.TelescopeLog;

public class CpuOverOccupyBean implements IReportErrorBean {

    static String TAG = "CpuOverOccupyBean";

    public CpuOverOccupyBean(long timeStamp, String processName, ThreadData threadData) {
        this.time = timeStamp;
        this.processName = processName;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("timestamp:").append(time)
                .append("; Process Name:").append(processName).append("\n")
                .append("-------------\n")
                .append(threadData.toString());
        body = stringBuilder.toString();

        // The key joins the process and thread names, so process "app" and thread "main" give
        // "|app|main".
        reportKey = "|"+processName+"|"+threadData.threadName;

        TelescopeLog.d(TAG,"report:",body);
    }

    /**
     * Field initializers run before the constructor body, so the constructor always overwrites the
     * "" defaults of processName and reportKey.
     */
    String processName = "";

    public String body;

    public long time;

    String reportKey = "";

    @Override
    public String getErrorType() {
        return "HA_CPU_OVER_OCCUPY";
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_CPU_OVER_OCCUPY;
    }

    @Override
    public long getTime() {
        return time;
    }


    @Override
    public String getKey() {
        return reportKey;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }
}
