/*
 * Names the monitor points; StatisticsPool passes a constant's name() to AppMonitor as the point,
 * so renaming a constant changes the reported point.
 */
package com.taobao.barrier.util.report;

public enum MonitorPoint {
    /** power **/
    power_functions,
    power_wakelock,
    power_alarm,
    power_cpu_bg,  //后台cpu执行
    power_cpu_fg,  //前台cpu执行
    power_ranking,

    /** fps */
    fps_index,

    gc,
    cpu_usage,

    /** io **/
    io_file,
    io_sql,

    net
}
