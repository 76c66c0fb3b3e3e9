/*
 * Holds one thread's name, stack trace and CPU jiffies, and formats them as report text that
 * includes the thread's share of the total.
 */
package com.ali.telescope.internal.plugins.battery;

public class ThreadData {

    public String threadName;

    public String threadTrace;

    public int costJiffy;

    public int totalCostJiffy;

    public ThreadData(String threadName, String threadTrace, int costJiffy, int totalCostJiffy) {
        this.threadName = threadName;
        this.threadTrace = threadTrace;
        this.costJiffy = costJiffy;
        this.totalCostJiffy = totalCostJiffy;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Integer math truncates the share: 31 of 120 jiffies gives 3100/120 = 25, and a zero
        // totalCostJiffy throws ArithmeticException.
        int percent = costJiffy*100/totalCostJiffy;

        stringBuilder.append("ThreadName:").append(threadName)
                .append("; costJiffy:").append(costJiffy)
                .append("; totalJiffy:").append(totalCostJiffy)
                .append("; percent:").append(percent).append("%\n")
                .append(threadTrace);
        return stringBuilder.toString();
    }
}
