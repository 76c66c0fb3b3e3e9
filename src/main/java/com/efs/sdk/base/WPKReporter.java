/*
 * Singleton entry point of the log reporting SDK. The constructor stores the application,
 * credentials and config in static fields of a_2, then queues an init message on a background
 * Handler. Until that message has run, send routes logs through the same queue, so they reach
 * dispatchLog only after init; once ready is set they go straight to dispatchLog. dispatchLog
 * notifies internal and external listeners on a worker thread, then submits the log for sending
 * unless sending is disabled, while sendSyncImmediately skips the queue and returns a response.
 */
package com.efs.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.efs.sdk.base.core.b.b;
import com.efs.sdk.base.core.b.c;
import com.efs.sdk.base.core.b.d;
import com.efs.sdk.base.core.b.e;
import com.efs.sdk.base.core.d.a_2;
import com.efs.sdk.base.core.e.f;
import com.efs.sdk.base.core.h.d$1;
import com.efs.sdk.base.core.util.ActivityLifeCycleManager;
import com.efs.sdk.base.core.util.DebugBridge;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.listener.IWPKConfigListener;
import com.efs.sdk.base.listener.IWPKLogListener;
import com.efs.sdk.base.processor.action.ILogEncryptAction;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.io.File;
import java.util.Map;

public class WPKReporter implements Handler.Callback {

    // 后台线程Handler，初始化完成前的日志经此延后处理
    private Handler handler;
    /**
     * Message codes read in handleMessage; msgReserved is accepted and does nothing.
     */
    private final int msgInit = 0;
    private final int msgSendLog = 1;
    private final int msgReserved = 2;

    private final int msgWaFlush = 3;
    /**
     * Volatile so send on any thread sees the flag set by the background thread at the end of
     * init.
     */
    private volatile boolean ready = false;
    /**
     * Volatile so the double-checked locking in createInstanceEx never publishes a half-built
     * instance.
     */
    private static volatile WPKReporter instance;

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
    }

    private WPKReporter(Application application, String appId, String appSecret, final WPKConfig config) {
        a_2.a = application;
        a_2.b = appId;
        a_2.c = appSecret;
        a_2.e = config;

        ActivityLifeCycleManager.getInstance().init(a_2.a);
        com.efs.sdk.base.core.util.a_2.a(a_2.e.mRootDirName);
        // Init runs on the shared background HandlerThread, so the constructor returns at once;
        // queued messages then run in order on that thread.
        handler = new Handler(BackGroundThreadUtil.sHandlerThread.getLooper(), this);
        handler.sendEmptyMessage(msgInit);
    }

    public static WPKReporter createInstanceEx(Application application, String appId, String appSecret, boolean isDebugMode) {
        return createInstanceEx(application, appId, appSecret, isDebugMode, null);
    }

    public static WPKReporter createInstanceEx(Application application, String appId, String appSecret, boolean isDebugMode, WPKConfig config) {
        // Once an instance exists, later calls return it and ignore every argument, including a
        // different config or debug flag, and skip validation.
        if (instance == null) {
            synchronized (WPKReporter.class) {
                if (instance == null) {
                    if (application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                        throw new RuntimeException("context cann't be null, appId and secret can not be empty");
                    }

                    DebugBridge.setDebugMode(isDebugMode);

                    // A null config falls back to WPKConfig defaults.
                    if (config == null) {
                        config = new WPKConfig();
                    }
                    instance = new WPKReporter(application, appId, appSecret, config);
                }
            }
        }
        return instance;
    }

    public static WPKReporter getInstance() {
        // Null until createInstanceEx has succeeded.
        return instance;
    }

    public Context getApplicationContext() {
        return a_2.a;
    }

    public WPKConfig getConfig() {
        return a_2.e;
    }

    // 配置是否走国际域名发送
    public void setIntl(boolean intl) {
        a_2.e.mIsIntl = intl;
        com.efs.sdk.base.core.d.a.c.a().d_3.a(intl);
        com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
    }

    // 更新配置
    public void updateConfig(WPKConfig config) {
        if (config == null) {
            return;
        }
        // Replaces the whole config object; unlike setIntl, this does not push mIsIntl to the
        // other components.
        a_2.e = config;
    }

    // 外部加密算法
    public void setLogEncryptAction(ILogEncryptAction action) {
        a_2.d = action;
    }

    // 设置用户信息
    public void setUid(String uid) {
        // Writes into the current config, so a later updateConfig drops it unless the new config
        // carries the uid.
        a_2.e.mUid = uid;
    }

    // 添加日志生成监听
    public void addLogListener(IWPKLogListener listener) {
        a_2.g.add(listener);
    }

    // 添加配置监听
    public void addConfigListener(IWPKConfigListener listener) {
        com.efs.sdk.base.core.d.a.c.a().e_3.add(listener);
    }

    // 设置配置刷新Action
    public void setConfigRefreshAction(IConfigRefreshAction action) {
        com.efs.sdk.base.core.d.a.c.a().b_3 = action;
    }

    // 获取配置值
    public String getConfig(String key, String defaultValue) {
        return com.efs.sdk.base.core.d.a.c.a().a(key, defaultValue);
    }

    // 获取配置信息
    public Map<String, String> getConfigMap() {
        return com.efs.sdk.base.core.d.a.c.a().c();
    }

    // 扔日志
    public void send(ILogProtocol protocol) {
        // Queuing behind msgInit keeps these logs from dispatching before init; a log sent early
        // reaches dispatchLog once ready is true.
        if (!ready) {
            // 初始化未完毕，发送到handler延后处理
            Message msg = Message.obtain();
            msg.what = msgSendLog;
            msg.obj = protocol;
            handler.sendMessage(msg);
        } else {
            dispatchLog(protocol);
        }

    }

    /**
     * 分发Log，
     * 1.通知监听
     * 2.提交发送
     * @param protocol 日志信息
     */
    private void dispatchLog(final ILogProtocol protocol) {
        if (protocol == null) {
            return;
        }

        // Listener calls and the send submission run on the worker pool, so send returns without
        // waiting for either.
        WorkThreadUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 先通知监听
                    for (com.efs.sdk.base.b.a.b l : com.efs.sdk.base.b.a.a_2.a_3.a().a) {
                        l.a(protocol);
                    }
                    // WA日志不通知外部监听
                    if (!"wa".equalsIgnoreCase(protocol.getLogType())) {
                        for (int i = 0; i < a_2.g.size(); ++i) {
                            // Each external listener has its own try, so one failing listener does
                            // not stop the rest; an internal listener that throws ends the whole
                            // dispatch in the outer catch.
                            try {
                                a_2.g.get(i).onLogGenerate(protocol);
                            } catch (Throwable e) {
                                Log.e("WPK.Log", e);
                            }
                        }
                    }
                    // 判断本地Log是否需要发送
                    if (!a_2.e.mEnableSendLog) {
                        return;
                    }
                    // 再提交发送
                    com.efs.sdk.base.core.f.b logEntity = com.efs.sdk.base.core.f.b.a(protocol);
                    com.efs.sdk.base.core.h.d reporter = com.efs.sdk.base.core.h.d.a_2.a();
                    WorkThreadUtil.submit(new d$1(reporter, logEntity));
                } catch (Throwable e) {
                    Log.e("WPK.Reporter", "log send error", e);
                }
            }
        });

    }

    /**
     * 立即同步发送
     *
     * @param url url(optional)
     * @param priority priority(optional)
     * @param content content(mandatory)
     * @param allowDuplicate allowDuplicate(optional)
     * @param attachment attachment(optional)
     * @return 发送结果
     */
    @Nullable
    public HttpResponse sendSyncImmediately(String url, int priority, String content, boolean allowDuplicate,
            File attachment) {
        // 构造日志对象
        com.efs.sdk.base.core.f.b logEntity = new com.efs.sdk.base.core.f.b(url, (byte) 2);
        logEntity.b(1);
        // 设置附件
        logEntity.d = attachment;
        // 设置content
        logEntity.a(content);
        // 设置优先级
        logEntity.a(priority);
        // 设置是否允许重复
        logEntity.b.b = allowDuplicate;
        logEntity.d();
        // 发送并等待发送结果
        com.efs.sdk.base.core.h.d reporter = com.efs.sdk.base.core.h.d.a_2.a();
        reporter.a.a(logEntity);
        // The response is read from the entity right after the call, so this relies on the send
        // finishing within it; it may be null.
        return logEntity.b.c;
    }

    /**
     * 添加公共头，已有超过30个时不再添加
     * @param key, key of the public header
     * @param value, value of the public header
     */
    public void addHeader(String key, String value) {
        b headers = b.a_2.a();
        if (headers.a.size() <= 30) {
            headers.a.put(key, value);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case msgSendLog:
                // 发送Log
                if (msg.obj != null && msg.obj instanceof ILogProtocol) {
                    dispatchLog((ILogProtocol) msg.obj);
                }
                break;
            case msgReserved:
                break;
            case msgInit:
                // 初始化操作，注册事件监听器
                com.efs.sdk.base.b.a.a_2.a_3.a().a(b.a_2.a());
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new c(a_2.a));
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new e());
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new com.efs.sdk.base.core.b.a_2(a_2.a));
                d.a(a_2.a);
                d.a().a.sendEmptyMessage(3);
                com.efs.sdk.base.b.a.a_2.a_3.a().a(d.a());
                f.a_2.a();

                com.efs.sdk.base.core.d.a.c.a().b();

                if (a_2.e.mEnableWaStat) {
                    com.efs.sdk.base.b.b.a_2.a = new com.efs.sdk.base.core.g.b(a_2.b, a_2.f, a_2.a, this);
                    com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
                    com.efs.sdk.base.b.b.a_2.a.a();
                }
                // ready is set only after listeners, config and the optional WA component are in
                // place, so direct dispatch from send sees a finished setup.
                ready = true;
                // 启动发送，延后
                com.efs.sdk.base.core.e.d.a().sendEmptyMessageDelayed(0, a_2.e.mLogSendDelayMills);
                // 启动WA Flush
                handler.sendEmptyMessageDelayed(msgWaFlush, a_2.e.mLogSendDelayMills);
                break;
            case msgWaFlush:
                // This field is set during init only when mEnableWaStat was true; otherwise the
                // flush does nothing, and nothing here reschedules it.
                if (com.efs.sdk.base.b.b.a_2.a != null) {
                    com.efs.sdk.base.b.b.a_2.a.b();
                }
                break;
            default:

                break;

        }
        // Every message counts as handled, unknown codes included.
        return true;
    }
}
