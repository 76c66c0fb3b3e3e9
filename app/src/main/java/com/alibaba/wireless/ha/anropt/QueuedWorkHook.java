package com.alibaba.wireless.ha.anropt;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.anr.AnrOptConfig;
import org.lsposed.hiddenapibypass.e;

/**
 * Replaces private statics of android.app.QueuedWork by reflection, and can put fresh ones back.
 */
public final class QueuedWorkHook {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The original QueuedWork handler, kept so unhookQueuedWork can reinstall it.
     */
    @Nullable
    public static Object handler;
    @Nullable
    public static HandlerThread hookThread;
    @Nullable
    public static Object lock;
    @Nullable
    public static Field workField;
    @Nullable
    public static Field finishersField;
    @Nullable
    public static Field handlerField;
    @Nullable
    public static ThreadPoolExecutor fallbackExecutor;

    public static boolean hooked = false;

    public static final class HookThreadFactory implements ThreadFactory {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Thread newThread(@NonNull Runnable runnable) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Thread) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            // Named so pool threads can be recognised in thread dumps.
            thread.setName("QueuedWorkHookThread");
            return thread;
        }
    }

    /**
     * 用于劫持QueuedWork中私有的sWork/sFinishers属性。
     */
    public static class ProxyLinkList extends LinkedList<Runnable> {

        private static transient ISurgeon $surgeonFlag;

        private final boolean isForSWorkProxy;

        public ProxyLinkList() {
            super();
            isForSWorkProxy = false;
        }

        public ProxyLinkList(LinkedList<Runnable> linkedList) {
            super();
            isForSWorkProxy = true;
            // Tasks already queued are fed through add, so they are run on the pool when the swap
            // happens rather than dropped.
            if (linkedList != null) {
                linkedList.size();

                Iterator<Runnable> it = linkedList.iterator();
                while (it.hasNext()) {
                    add(it.next());
                }
            }
        }

        @Override
        public boolean add(Runnable runnable) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            // 只有劫持的sWork才交给线程池执行
            if (isForSWorkProxy) {
                getExecutor().execute(runnable);
            }
            return true;
        }

        @Override
        public boolean remove(@Nullable Object obj) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, obj});
            }
            return true;
        }

        @Override
        public int size() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            // On API 31 and above, each size call re-installs the proxy in case sWork has been
            // replaced; Java monitors are reentrant, so taking lock again is allowed when the
            // caller already holds it.
            if (isForSWorkProxy && Build.VERSION.SDK_INT >= 31) {
                synchronized (lock) {
                    try {
                        proxyWorkList();
                    } catch (Exception e) {
                        Log.e("QueuedWorkHook", "proxy sWork error.", e);
                    }
                }
            }

            return 0;
        }
    }

    public static final class QueuedWorkHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void handleMessage(@NonNull Message message) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, message});
                return;
            }
            // Sent once after the handler swap; clears pending messages with what 1 from the
            // original handler.
            switch (message.what) {
                case 12331:
                    if (handler instanceof Handler) {
                        ((Handler) handler).removeMessages(1);
                        break;
                    }
                    break;
            }
        }

        public QueuedWorkHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * 获取线程池
     *
     * @return 线程池对象
     */
    public static Executor getExecutor() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Executor) $surgeonFlag.surgeon$dispatch("4", new Object[0]);
        }
        // Created lazily on first use; idle threads end after 60 seconds.
        if (fallbackExecutor == null) {
            int param = AnrOptConfig.getThreadPoolSize();
            fallbackExecutor = new ThreadPoolExecutor(param, param, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new HookThreadFactory());
            fallbackExecutor.allowCoreThreadTimeOut(true);
        }
        return fallbackExecutor;
    }

    public static boolean proxyWorkList() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        try {
            // Returns true when sWork holds a proxy afterwards, leaving an existing proxy as it
            // is. Returns false when workField is unset or the reflective write fails.
            if (workField != null) {
                Object objSWorkVal = workField.get(null);
                if (!(objSWorkVal instanceof ProxyLinkList)) {
                    workField.set(null, new ProxyLinkList((LinkedList) objSWorkVal));
                }
                return true;
            }
        } catch (Exception e) {
            Log.e("QueuedWorkHook", "proxyWorkList: Failed to set sWork value:" + e.getMessage());
        }
        return false;
    }

    @SuppressLint({"SoonBlockedPrivateApi", "PrivateApi"})
    public static void hookQueuedWork() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (Build.VERSION.SDK_INT < 26) {
            AdapterForTLog.logw("QueuedWorkHook", "not support below Android 8.");
            return;
        }
        if (AnrOptConfig.isQueuedWorkHookDisabled()) {
            AdapterForTLog.logw("QueuedWorkHook", "hook disabled.");
            return;
        }
        // Installing twice would wrap the proxies again, so a second call returns early.
        if (hooked) {
            AdapterForTLog.logw("QueuedWorkHook", "already hooked.");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                e.a("Landroid/app/QueuedWork;");
            }
            Field field;
            Class cls = Class.forName("android.app.QueuedWork");
            field = cls.getDeclaredField("sLock");
            field.setAccessible(true);
            lock = field.get(null);

            // Every early return from here on leaves hooked false, so the finally block resets
            // whichever fields were already resolved.
            if (lock == null) {
                Log.e("QueuedWorkHook", "QueuedWork.sLock is null.");
                return;
            }
            workField = cls.getDeclaredField("sWork");
            workField.setAccessible(true);
            if (workField.get(null) == null) {
                Log.e("QueuedWorkHook", "QueuedWork.sWork is null.");
                return;
            }
            Method method = cls.getDeclaredMethod("getHandler");
            method.setAccessible(true);
            handler = method.invoke(null);

            if (handler == null) {
                Log.e("QueuedWorkHook", "QueuedWork.getHandler() return null.");
                return;
            }

            handlerField = cls.getDeclaredField("sHandler");
            handlerField.setAccessible(true);
            finishersField = cls.getDeclaredField("sFinishers");
            finishersField.setAccessible(true);

            // The swap is done under QueuedWork's own lock so the framework never sees a partly
            // installed set.
            synchronized (lock) {
                if (proxyWorkList()) {
                    finishersField.set(null, new ProxyLinkList());
                    hookThread = new HandlerThread("QueuedWorkHookHandlerThread");
                    hookThread.start();
                    handlerField.set("sHandler", new QueuedWorkHandler(hookThread.getLooper()));
                    // getHandler is read back to confirm that QueuedWork now hands out the
                    // replacement handler.
                    Object tmpHandler = method.invoke(null);
                    if (tmpHandler instanceof QueuedWorkHandler) {
                        Message message = Message.obtain();
                        message.what = 12331;
                        ((QueuedWorkHandler) tmpHandler).sendMessage(message);
                    } else {
                        Log.e("QueuedWorkHook", "hook QueuedWork.sHandler failed.");
                    }
                    hooked = true;
                    AdapterForTLog.logi("QueuedWorkHook", "hook succeed.");
                }
            }

        } catch (Exception e2) {
            // Any reflection failure rolls the hook back through the finally block.
            hooked = false;
            AdapterForTLog.loge("QueuedWorkHook", "error happened when hook.", e2);
        } finally {
            if (!hooked) {
                unhookQueuedWork();
            }
        }
    }

    public static void unhookQueuedWork() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[0]);
            return;
        }
        try {
            // With no lock, nothing was installed and there is nothing to undo.
            if (lock == null) {
                return;
            }
            synchronized (lock) {
                if (workField != null && workField.get(null) instanceof ProxyLinkList) {
                    // Proxies are replaced with fresh empty lists; tasks passed to them are not restored.
                    workField.set(null, new LinkedList());
                }
                if (finishersField != null && finishersField.get(null) instanceof ProxyLinkList) {
                    finishersField.set(null, new LinkedList());
                }
                if (handlerField != null) {
                    handlerField.set(null, handler);
                }
                if (hookThread != null) {
                    hookThread.quitSafely();
                }
            }
            // Statics are cleared so hookQueuedWork can install again; if an exception is thrown
            // above, they keep their values.
            lock = null;
            workField = null;
            finishersField = null;
            handlerField = null;
            handler = null;
            hookThread = null;
            hooked = false;
        } catch (Exception e) {
            Log.e("QueuedWorkHook", "stop failed.", e);
        }

    }

}
