/*
 * Guards the main thread's message dispatch. install reaches the framework's ActivityThread by
 * reflection, takes its mH handler and replaces that handler's mCallback with a
 * HandlerCallbackWrapper around the old callback. Each message then runs inside the wrapper's try
 * block, where an error is logged and then, as configuration decides, either reported and
 * swallowed or rethrown. The static appContext and processName are written by install and read by
 * the wrapper.
 */
package app.hook;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.util.ArchitectureConfig;

import java.lang.reflect.Field;
import java.util.Arrays;

import logging.AppLog;
import logging.ProcessUtils2;

/**
 * 用于捕获所有的主线程异常，防止主线程因为某一次未捕获的异常而崩溃。
 */
public final class ActivityThreadHook {

    public static Context appContext;
    public static String processName;


    /**
     * 在 Application 里注册并处理异常
     */
    public static void install(Application application) {
        try {
            // This is stored before the enabled check, so appContext is set even when the hook is
            // skipped.
            appContext = application;

            // 只在允许的进程里注册，其它进程不注册
            if (!ArchitectureConfig.isHookEnabled(application)) {
                AppLog.logInfo("ActivityThreadHook", " unhooked ActivityThread.H.handleMessage");
                return;
            }

            // The name is looked up once and kept for the wrapper's log lines.
            if (TextUtils.isEmpty(processName)) {
                processName = ProcessUtils2.getProcessName(application);
            }

            // 拿到 ActivityThread 类的对象
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            // 拿到 ActivityThread 的静态对象
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            // 拿到 ActivityThread 的某个属性的值，这里是 MainThreadHandle 对象
            Field mainThreadHandleField = activityThreadClass.getDeclaredField("mH");
            // Any reflection failure jumps to the catch below, so nothing is replaced and messages
            // are dispatched as before.
            mainThreadHandleField.setAccessible(true);
            android.os.Handler mainThreadHandler = (android.os.Handler) mainThreadHandleField.get(activityThread);

            // 拿到 Handler 对象的 mCallback 属性
            Field mCallbackField = android.os.Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            android.os.Handler.Callback mCallback = (android.os.Handler.Callback) mCallbackField.get(mainThreadHandler);

            // 将 mCallback 置为我们定义的一个类，这个类包装了原来的 mCallback，使得我们可以在这个类里捕获异常
            HandlerCallbackWrapper throwableCatchWrapper = new HandlerCallbackWrapper(mainThreadHandler, mCallback);
            // From here on, mH's dispatchMessage passes each message that has no Runnable of its
            // own to the wrapper first.
            mCallbackField.set(mainThreadHandler, throwableCatchWrapper);

            AppLog.logInfo("ActivityThreadHook", "processName:" + processName + " Successfully hooked ActivityThread.H.handleMessage");
        } catch (Throwable e) {
            AppLog.errorThrowable("ActivityThreadHook", "Failed to hook ActivityThread.H.handleMessage()", e);
        }
    }

    /**
     * 自定义的 Handler.Callback，捕获主线程异常，防止主线程因为某一次未捕获的异常而崩溃
     */
    public static final class HandlerCallbackWrapper implements android.os.Handler.Callback {
        public final android.os.Handler handler;
        public final android.os.Handler.Callback callback;

        public HandlerCallbackWrapper(android.os.Handler handler, android.os.Handler.Callback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            try {
                // A true result from the original callback means it consumed the message, so the
                // handler is not called.
                if (callback != null && callback.handleMessage(msg)) {
                    return true;
                }
                // The handler's own handleMessage is called here, inside the try, and true is
                // returned so that dispatchMessage does not call it a second time outside the
                // guard.
                handler.handleMessage(msg);
                return true;
            } catch (Throwable throwable) {
                AppLog.errorThrowable("ActivityThreadHook",
                        "processName:" + processName + " Intercepted exception in ActivityThread.H.handleMessage(): ",
                        throwable
                );

                // 某些特定的异常只上报，不崩溃
                if (ArchitectureConfig.isHookHandleMessageError(appContext, throwable)) {
                    ArchConfig.sendHit(
                            "hook_h_handleMsg_error",
                            throwable.getMessage(), Arrays.toString(throwable.getStackTrace()), null
                    );
                    return true;
                }

                // Errors that the configuration does not mark are rethrown, so the normal crash
                // path still applies to them.
                throw throwable;
            }
        }
    }

}
