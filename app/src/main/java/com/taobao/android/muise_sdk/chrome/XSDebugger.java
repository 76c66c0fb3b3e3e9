/*
 * Hands callers a debugger implementation. getInstance returns the no-op sFakeInst until init has
 * stored an Application and the flag is on; after that it builds one XSDebugImpl under the class
 * lock. The flag comes from the app's debuggable bit in init, or is forced on by turnOn. Queued
 * global tasks are replayed on the real instance when it is built.
 */
package com.taobao.android.muise_sdk.chrome;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.impl.XSDebugImpl;
import com.taobao.android.muise_sdk.chrome.impl.XSDebugRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("unused")
public class XSDebugger {

    public static final String LOG_TAG = "XSDebugger";

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public interface XSDInitTask {
        @AnyThread
        void onTurnOn(XSDebuggerInterface debugger);
    }

    public interface XSDebuggerInterface {
        void init(Application app);

        void notifyPlugin(String name, Object scope, String action, String method, Map<String, Object> param);

        void requirePlugin(String name, Object scope, Map<String, Object> param);

        void releasePlugin(Object scope);

        void releasePlugin(String name, Object scope);

        boolean connect(String url);

        boolean isConnected();

        void disconnect();

        void setDxOriginalMap(String name, byte[] bytes);

        void setDefTemplateMap(String name, String bytes);

        HashMap<String, byte[]> getDxOriginalMap();

        HashMap<String, String> getDefTemplateMap();

        boolean isDefTemplateDebug();
    }

    /**
     * Tasks are never removed, and makeInstance replays all of them on the new instance, so tasks
     * added before init still run.
     */
    private static ConcurrentLinkedQueue<XSDInitTask> sInitTasks = new ConcurrentLinkedQueue<>();
    private static volatile Application sContext = null;

    private static volatile boolean sIsOn = false;

    /**
     * Must run before getInstance can return the real debugger. For a non-debuggable app it sets
     * sIsOn to false, which undoes an earlier turnOn.
     */
    public static synchronized void init(Application app) {
        sContext = app;
        sIsOn = isDebugMode(app);
        if (sIsOn) {
            getInstance();
        }
    }

    /**
     * Flags with FLAG_DEBUGGABLE set give true, and a null application context or application info
     * gives false. The context itself must not be null.
     */
    public static boolean isDebugMode(Context context) {
        return context.getApplicationContext() != null
                && context.getApplicationContext().getApplicationInfo() != null
                && (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static void registerPlugin(String name, Class<? extends AbsXSPlugin> cls) {
        XSDebugRegistry.register(name, cls);
    }

    /**
     * The task is queued first, so a later build replays it. If the real instance already exists,
     * the task also runs here at once; the comparison with sFakeInst tells the two cases apart.
     */
    public static void registerGlobalPlugin(XSDInitTask task) {
        sInitTasks.add(task);
        XSDebuggerInterface instance = getInstance();
        if (instance != sFakeInst) {
            task.onTurnOn(instance);
        }
    }

    /**
     * For a debuggable app this returns at once and leaves sIsOn as init set it. Otherwise it
     * forces the flag on and builds the instance, provided init has stored an Application.
     */
    public static void turnOn() {
        if (isDebugMode(sContext)) {
            return;
        }
        sIsOn = true;
        getInstance();
    }

    /**
     * Threads may pass the unlocked REAL_INSTANCE check together, so the second check inside the
     * lock stops more than one of them from building an instance.
     */
    @NonNull
    public static XSDebuggerInterface getInstance() {
        if (!sIsOn) {
            return sFakeInst;
        }

        if (sContext == null) {
            return sFakeInst;
        }

        if (REAL_INSTANCE != null) {
            return REAL_INSTANCE;
        }

        synchronized (XSDebugger.class) {
            if (REAL_INSTANCE != null) {
                return REAL_INSTANCE;
            }
            XSDebuggerInterface realInstance = makeInstance();
            XSDebugger.REAL_INSTANCE = realInstance;
            return realInstance;
        }
    }

    /**
     * The queued tasks run on the new instance before getInstance publishes it in REAL_INSTANCE.
     */
    private static XSDebuggerInterface makeInstance() {
        if (isDebugMode(sContext) || sIsOn) {
            XSDebugImpl impl = new XSDebugImpl();
            impl.init(sContext);
            for (XSDInitTask task : sInitTasks) {
                task.onTurnOn(impl);
            }
            return impl;
        } else {
            return sFakeInst;
        }
    }

    private static volatile XSDebuggerInterface REAL_INSTANCE = null;

    /**
     * Every method does nothing except that connect logs and returns false and both map getters
     * return null, so callers must handle null maps.
     */
    private static XSDebuggerInterface sFakeInst = new XSDebuggerInterface() {
        @Override
        public void notifyPlugin(String plugin, Object scope, String action, String method, Map<String, Object> param) {

        }

        @Override
        public void init(Application app) {

        }

        @Override
        public void requirePlugin(String plugin, Object scope, Map<String, Object> param) {

        }

        @Override
        public void releasePlugin(Object scope) {

        }

        @Override
        public void releasePlugin(String plugin, Object scope) {
        }

        @Override
        public boolean connect(String url) {
            Log.e(LOG_TAG, "Not support debug");
            return false;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void disconnect() {

        }

        @Override
        public void setDxOriginalMap(String name, byte[] bytes) {

        }

        @Override
        public void setDefTemplateMap(String name, String bytes) {

        }

        @Override
        public HashMap<String, byte[]> getDxOriginalMap() {
            return null;
        }

        @Override
        public HashMap<String, String> getDefTemplateMap() {
            return null;
        }

        @Override
        public boolean isDefTemplateDebug() {
            return false;
        }
    };

}
