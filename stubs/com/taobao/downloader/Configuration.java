// Stand-in for the downloader SDK class com.taobao.downloader.Configuration: the downloader's global
// settings and the adapters the app may install.
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.adpater.FileCacheManager;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.adpater.ThreadExecutor;

public class Configuration {
    public static volatile Context sContext;
    public static volatile boolean logDebugEnabled;
    public static volatile int networkType;
    public static volatile TaskManager taskManager;
    public static volatile ThreadExecutor threadExecutor;
    public static volatile FileCacheManager fileCacheManager;
    public static volatile Monitor monitor;
}
