/*
 * Decides whether the running process is the app's main one by finding the running-process entry
 * whose pid matches this process and comparing its name with the package name.
 */
package com.alibaba.wireless.cyber.v2.a2ui

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.alibaba.wireless.adapter.ActivityManagerAdapter

/**
 * 进程环境工具。
 *
 * 只负责判断当前进程是否主进程。
 */
object A2UIEnvironment {
    /**
     * 判断当前进程是否为主进程。
     */
    fun isMainProcess(context: Context): Boolean {
        // Every lookup that cannot complete falls back to true, so an unknown state is treated as
        // the main process.
        val application = context.applicationContext as? Application ?: return true
        val pid = android.os.Process.myPid()
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return true
        val processInfoList = ActivityManagerAdapter.getRunningAppProcesses(activityManager)
            ?: return true
        val currentProcess = processInfoList.firstOrNull { it.pid == pid } ?: return true
        return currentProcess.processName == application.packageName
    }
}
