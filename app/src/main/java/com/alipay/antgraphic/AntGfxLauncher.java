/*
 * Loads the native libraries the canvas needs, either on the calling thread through init or on a
 * new background HandlerThread through initAsync. Both paths end in initInternal, which is
 * synchronized on the class, so callers run one at a time, and once initFlag is set later calls
 * return STATUS_INITED without loading anything. Libraries are loaded through the caller's
 * SoLoader or, when none is given, a shared built-in one that uses System.loadLibrary. Each
 * library's result is cached in its own flag, so a later init retries only the libraries that
 * failed. Each callback registered via addInitCallback, plus the per-call callback, is told the
 * result of each run that gets past the initFlag check.
 */
package com.alipay.antgraphic;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasUtil;
import com.taobao.gcanvas.GCanvasJNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AntgraphicCanvas 初始化 <br>
 * 启动器通过调用 {@link #init(InitConfig)} 或 {@link #initAsync(InitConfig, InitCallback)} 初始化，加载所需的so库
 */
public class AntGfxLauncher {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * 初始化回调接口
     */
    public static interface InitCallback {
        /**
         * 结果回调
         * @param code see {@link InitConfig#STATUS_INITED} {@link InitConfig#STATUS_FAIL} {@link InitConfig#STATUS_OK}
         * @param extraInfo
         */
        void onInitFinish(int code, Map<String, Object> extraInfo);
    }

    /**
     * so loader
     */
    public interface SoLoader {
        /**
         * 加载so
         */
        boolean loadSo(String name);
    }

    /**
     * skia相关资源
     */
    public interface SkiaResource {
        /**
         * 判断skiaso和skia 运行时需要的资源是否都存在
         * @return true 存在
         */
        boolean isExist();
    }

    /**
     * 初始化配置
     */
    public static class InitConfig {
        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        /**
         * 完成初始化
         */
        public static int STATUS_INITED = 2;
        /**
         * 成功
         */
        public static int STATUS_OK = 1;
        /**
         * 失败
         */
        public static int STATUS_FAIL = 0;

        /**
         * SoLoader
         */
        public SoLoader soLoader;

        /**
         *  是否加载js引擎 binding，默认不加载
         */
        public boolean loadRuntime = false;

        /**
         * 是否加载skiaso 及skia运行时所需的相关资源
         */
        public boolean loadSkiaSo = false;

        /**
         * skia属性
         */
        public SkiaResource skiaResource;

    }

    /**
     * InitCallback 列表
     */
    private static List<InitCallback> callbacks;

    /**
     * 内置的soLoader
     */
    private static SoLoader builtinSoLoader;

    /**
     * init flag
     */
    private static volatile boolean initFlag = false;

    /**
     * so加载 flag
     */
    private static volatile boolean antgLoaded = false;
    /**
     * Per-library results, kept apart from initFlag so a failed run keeps what did load. The two
     * runtime flags are only touched when loadRuntime is set and antgraphic has loaded.
     */
    private static volatile boolean v8RuntimeLoaded = false;
    private static volatile boolean jsiRuntimeLoaded = false;
    private static volatile boolean skiaLoaded = false;


    /**
     * 初始化回调
     * @param cb callback 对象
     */
    public static synchronized void addInitCallback(InitCallback cb) {
        // Null callbacks are ignored rather than stored.
        if (cb == null) {
            return;
        }
        // The list is created lazily under the class lock and entries are never removed, so a
        // registered callback is notified again by each later run that gets past the initFlag
        // check, including repeated failed runs.
        if (callbacks == null) {
            callbacks = new ArrayList<InitCallback>();
        }
        callbacks.add(cb);
    }

    /**
     * 是否已经初始化
     */
    public static synchronized boolean isInited() {
        return initFlag;
    }

    /**
     * 同步初始化
     * @param config 初始化配置
     * @return {@link InitConfig#STATUS_FAIL},{@link InitConfig#STATUS_OK},{@link InitConfig#STATUS_INITED}
     */
    public static int init(InitConfig config) {
        // Blocks the caller until loading ends; the scene string only appears in log lines.
        return initInternal("Load", config, null);
    }

    /**
     * AntgraphicCanvas的异步初始化
     * @param config 初始化配置
     * @param callback 初始化完成回调
     */
    public static void initAsync(InitConfig config, InitCallback callback) {
        initAsyncInternal("AsyncLoad", config, callback);
    }

    private static synchronized void initAsyncInternal(final String scene, final InitConfig config, final InitCallback cb) {
        // Already initialized: the callback runs at once on the caller's thread with STATUS_INITED
        // and an empty map, and no thread is created.
        if (initFlag) {
            //已经初始化，直接返回初值
            if (cb != null) {
                cb.onInitFinish(InitConfig.STATUS_INITED, new HashMap<String, Object>());
            }
            return;
        }

        HandlerThread thread = new HandlerThread("AntGfxLauncherAsync");
        thread.start();
        // The posted initInternal needs the class lock that this method holds, so the loading
        // cannot start until this method has returned.
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                initInternal(scene, config, cb);
            }
        });
        CanvasUtil.threadQuitSafe(thread);
    }

    private static synchronized int initInternal(String scene, InitConfig config, InitCallback cb) {
        if (initFlag) {
            innerLog("initInternal:skip,has inited " + scene);
            return InitConfig.STATUS_INITED;
        }
        // A null config means defaults: built-in loader, no runtime bindings and no skia.
        if (config == null) {
            config = new InitConfig();
        }
        SoLoader soLoader = config.soLoader;
        if (soLoader == null) {
            //在AntgraphicCanvas 内部使用
            if (builtinSoLoader == null) {
                builtinSoLoader = new SoLoader() {
                    @Override
                    public boolean loadSo(String name) {
                        //使用 System.loadLibrary
                        return loadSoSafe(name);
                    }
                };
            }
            soLoader = builtinSoLoader;
        }
        innerLog(">>> load so start  scene:" + scene);
        //加载antgraphic so库
        if (!antgLoaded) {
            // Skipped if an earlier run already loaded it, so only failed loads are retried.
            antgLoaded = loadSoSafe(soLoader, "antgraphic");
        }
        boolean ret = antgLoaded;

        //加载 antgraphic_binding,需要在antgraphic加载成功后才进行
        if (antgLoaded && config.loadRuntime) {
            // Runs only after antgraphic succeeded and the caller asked for the runtime. Once
            // initFlag is set, a later call asking for the runtime gets STATUS_INITED without
            // loading these bindings.
            if (!v8RuntimeLoaded) {
                v8RuntimeLoaded = loadSoSafe(soLoader, "antgraphic_binding");
            }

            if (!jsiRuntimeLoaded) {
                jsiRuntimeLoaded = loadSoSafe(soLoader, "antgraphic_binding_jsi");
            }

            // Example: antgraphic and antgraphic_binding load but antgraphic_binding_jsi fails, so
            // ret becomes false and the run returns STATUS_FAIL. v8RuntimeLoaded stays true, so
            // the next init retries only the jsi library.
            if (!(ret && v8RuntimeLoaded && jsiRuntimeLoaded)) {
                //任何一个加载失败，都认为整体失败
                ret = false;
            }
        }

        // Set before the callbacks run, so a callback calling isInited on this thread sees the
        // result.
        initFlag = ret;

        int code = ret ? InitConfig.STATUS_OK : InitConfig.STATUS_FAIL;

        // A callback that throws turns the whole run into a failure: initFlag is cleared and
        // STATUS_FAIL is returned. Callbacks after it in the list are not called, and the
        // per-library flags stay as they are.
        try {
            onInitSoFinish(code, cb);
        } catch (Throwable e) {
            //预防
            initFlag = false;
            code = InitConfig.STATUS_FAIL;
            innerLog("onInitSoFinish  error:" + e.getMessage());
        }
        // Skia is loaded after the callbacks and whatever the main result. Its result is kept in
        // skiaLoaded and reported by isSkiaLoaded(); it does not change the returned code.
        if (config.loadSkiaSo && config.skiaResource != null) {
            // skiaLoaded is overwritten only when skia is requested, a resource is given and
            // isExist returns true.
            if (config.skiaResource.isExist()) {
                skiaLoaded = loadSoSafe(soLoader, "antgraphic_skia");
            }
        }
        innerLog("<<< load so end:" + ret + ",scene:" + scene + ",oadSkiaSo:" + config.loadSkiaSo + " " + (config.skiaResource != null) );
        return code;
    }

    /**
     * Any Throwable from the loader, linkage errors included, becomes a false result, so one
     * failing library cannot abort initInternal.
     */
    private static boolean loadSoSafe(SoLoader soLoader, String soName) {
        boolean result = false;
        try {
            result = soLoader.loadSo(soName);
            innerLog("load " + soName + " so:result=" + result);
        } catch (UnsatisfiedLinkError e) {
            innerLog("load " + soName + " so fail:" + e.getLocalizedMessage());
        } catch (Throwable e) {
            innerLog("load " + soName + " so fail:" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * True only when System.loadLibrary returns without throwing.
     */
    private static boolean loadSoSafe(String soName) {
        boolean result = false;
        try {
            System.loadLibrary(soName);
            result = true;
        } catch (UnsatisfiedLinkError e) {
            innerLog("defalutLoader:load " + soName + " so fail:" + e.getLocalizedMessage());
        } catch (Throwable e) {
            innerLog("defalutLoader:load " + soName + " so fail:" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Registered callbacks run first, in registration order, and then the per-call callback. All
     * of them run on the thread that is doing the init.
     */
    protected static void onInitSoFinish(int code, InitCallback cb) {
        if (callbacks != null) {
            for (InitCallback callback : callbacks) {
                performInitCallback(code, callback);
            }
        }
        if (cb != null) {
            performInitCallback(code, cb);
        }
    }

    private static void performInitCallback(int code, InitCallback cb) {
        if (cb == null) {
            return;
        }
        // Each callback gets its own new empty map.
        cb.onInitFinish(code, new HashMap<String, Object>());
    }

    /**
     * 准备gcanvas 的字体资源，触发加载字体资源的拷贝和解析等工作
     */
    public static void prepareGCanvasFontIfNot() {
        GCanvasJNI.init();
    }

    /**
     * skia是否初始化成功
     */
    public static synchronized boolean isSkiaLoaded() {
        // Stays false until a run loads skia successfully.
        return skiaLoaded;
    }

    private static void innerLog(String msg) {
        Log.i("AntGfx", "[" + Thread.currentThread().getName() + "] AntGfxLauncher:" + msg);
    }

}
