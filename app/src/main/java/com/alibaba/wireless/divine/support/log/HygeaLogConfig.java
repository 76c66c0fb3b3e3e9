/*
 * Static, changeable settings; LogCache reads sMaxPageSize, and LogFileManager reads the
 * file-count and byte limits (4 MB total by default).
 */
package com.alibaba.wireless.divine.support.log;

public class HygeaLogConfig {

    /**最大本地日志文件的内存size，默认4M*/
    public static int sMaxFileMemorySize = 4 * 1024 * 1024;
    /**最大本地日志文件的个数*/
    public static int sMaxFileSize = 8;
    /**最大日志行数*/
    public static int sMaxLogLines = 1000;
    /**最大页面的个数，当页面个数大于pageSize时，淘汰最久远的页面*/
    public static int sMaxPageSize = 3;
    /**内存日志Size设置，默认保持多少K的日志在内存中*/
    public static int sMemoryLogSize = 1 * 1024;

    /**是否支持上报Hygea截屏日志*/
    public static boolean sUploadHygeaLog = false;
}
