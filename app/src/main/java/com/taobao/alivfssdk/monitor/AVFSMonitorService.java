/*
 * A started service that does no monitoring work. onCreate records the creation time and
 * immediately calls stopSelf, onDestroy measures how long the service lived, binding is refused,
 * and the system is told not to recreate it.
 */
package com.taobao.alivfssdk.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 用于AVFS Monitor服务的Android服务类。
 */
public class AVFSMonitorService extends Service {
    private static final String TAG = "AVFSMonitorService";
    private long startTime; // 记录服务创建时的时间

    @Override
    public void onCreate() {
        try {
            // 调用父类的onCreate方法
            super.onCreate();

            // 记录当前时间点作为服务的启动时间
            startTime = System.currentTimeMillis();

            new StringBuilder("- AVFSMonitorService onCreate: startTime=").append(startTime).append("ms.");

            // Requests its own stop right after creation, so the service ends as soon as the
            // system processes the stop.
            stopSelf();
        } catch (Throwable e) {
            // 捕获异常并打印错误信息
            Log.e(TAG, "Error onCreateing AVFSMonitorService.", e);
        }
    }

    /**
     * 当服务被销毁时调用。
     */
    @Override
    public void onDestroy() {
        // 调用父类的onDestroy方法
        super.onDestroy();
        // startTime stays 0 if onCreate failed before setting it; elapsed then equals the current
        // epoch time.
        long elapsed = System.currentTimeMillis() - startTime; // 计算服务运行的总时间
        new StringBuilder("- AVFSMonitorService onDestroy: elapsed=").append(elapsed).append("ms.");
    }

    /**
     * 当服务被绑定时调用。
     *
     * @param intent 用于启动服务的Intent
     * @return 返回null，因为这是一个非绑定的服务
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }

    /**
     * 当服务通过Context.startService()启动时调用。
     *
     * @param intent       用于启动服务的Intent
     * @param flags        标志位，用于描述服务的启动行为
     * @param startId      表示服务请求结束和销毁的唯一标识符
     * @return 返回START_NOT_STICKY，表示服务在终止后不会自动重新启动
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start requests are pending.
        return START_NOT_STICKY;
    }
}
