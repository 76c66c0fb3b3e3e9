/*
 * Public entry point for native libraries. init starts ConfigManager at most once. loadLibrary
 * first tries a SoSource prepared from configuration; when the loader is off, the library is
 * missing or loading fails, it falls back to System.loadLibrary and reports through LoadSoCallBack
 * and Monitor. findSoPath resolves a file path through the same configuration, then the class
 * loader, then a lib directory derived from the cache path. Update payloads are forwarded to
 * ConfigManager, which processes them on its own thread.
 */
package com.taobao.soloader;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import dalvik.system.PathClassLoader;

import java.io.File;

public class SoLoader {
    public static final String TAG = "SoLoader";
    /**
     * Becomes true only after a non-null Application is given. Later calls then return early.
     */
    public static volatile boolean init;

    /**
     * Each load call below ends in exactly one of these two callbacks, unless a callback itself
     * throws.
     */
    public interface LoadSoCallBack {
        void onSucceed();

        void onFailed(SoLoaderConstants.SoLoaderError error);
    }

    public static void Succeed(LoadSoCallBack callBack) {
        if (callBack != null) {
            callBack.onSucceed();
        }
    }

    /**
     * error must be non-null because its msg is logged before the callback.
     */
    public static void Failed(LoadSoCallBack callBack, SoLoaderConstants.SoLoaderError error) {
        Log.e(TAG, error.msg);
        if (callBack != null) {
            callBack.onFailed(error);
        }
    }

    public static void init(final Application application) {

        if (init) {
            return;
        }
        if (application == null) {
            LogUtils.e("soLoader init failed cause app is null");
            return;
        }
        init = true;
        SoLoaderUtils.calTime(new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().init(application);
            }
        }, "soLoader init");
    }


    /**
     * Returns null when nothing is found. If the class loader named a path whose file is missing,
     * that path is still returned at the end.
     */
    public static String findSoPath(String soName) {
        ConfigManager instance = ConfigManager.getInstance();

        // 首先检查SoLoader是否已启用并配置了该 SO 库
        if (instance.use_so_loader() && instance.hasSo(soName)) {
            SoSource soSource = instance.getSoSource(soName);
            if (soSource != null) {
                // 如果SoLoader能找到该 SO 库，返回其路径
                return soSource.soPath();
            }
        }

        // 如果SoLoader未找到该库，使用类加载器和应用 lib 目录查找
        String path = null;
        try {
            // 首先尝试通过类加载器查找
            ClassLoader classLoader = SoLoader.class.getClassLoader();
            if (classLoader instanceof PathClassLoader) {
                path = ((PathClassLoader) classLoader).findLibrary(soName);
                if (path != null && new File(path).exists()) {
                    // 如果路径已找到并确认存在，返回该路径
                    return path;
                }
            }

            // 如果类加载器未找到库，直接在已知目录中检查
            String fileName = SoLoaderUtils.reBuildSoName(soName);
            String cacheDir = ConfigManager.getInstance().getCacheDir();
            // 构建可能的库路径
            final String LIB = "/lib";
            final String CACHE = "/cache";
            // 仅当目录中包含 "/cache" 时才替换为 "/lib" 进行查找
            if (!TextUtils.isEmpty(cacheDir) && cacheDir.contains(CACHE)) {
                // For example, cache dir "/data/user/0/pkg/cache" gives
                // "/data/user/0/pkg/lib/<fileName>". replace swaps every "/cache" occurrence.
                File soFile = new File(cacheDir.replace(CACHE, LIB), fileName);

                if (soFile.exists()) {
                    return soFile.getAbsolutePath();
                }
            }
        } catch (Throwable t) {
            // 处理任何异常
            LogUtils.throwAble(t);
        }
        return path;
    }


    /**
     * @param useSystemCompatMode 当SoLoader加载失败的情况下，是否降级使用系统的System.loadLibrary加载。
     *                            true 使用系统加载so作为降级
     *                            false 不使用系统加载动态库，直接回调失败
     */
    private static void loadLibrary(String soName, boolean useSystemCompatMode, LoadSoCallBack callback) {
        // Works on a copy, because msg is rewritten below and the ERROR constant must stay
        // unchanged.
        SoLoaderConstants.SoLoaderError error = SoLoaderConstants.ERROR.copy();
        try {
            if (ConfigManager.getInstance().use_so_loader()) {
                SoSource soSource = ConfigManager.getInstance().getSoSource(soName);
                if (soSource != null) {
                    error = soSource.loadLibrary();
                    // Compared by identity, so success means loadLibrary returned the SUCCESS
                    // object itself.
                    if (error == SoLoaderConstants.SUCCESS) {
                        Succeed(callback);
                        Monitor.CommitLoadSoSucceed(soName);
                        return;
                    } else {
                        Monitor.CommitLoadSoFailed(soName, String.valueOf(error.errorCode), error.msg);
                    }
                } else {
                    // Separates a library that is configured but not ready from one that is not
                    // configured at all. Only the first case is reported to Monitor.
                    boolean hasSo = ConfigManager.getInstance().hasSo(soName);
                    if (hasSo) {
                        error = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
                        Monitor.CommitLoadSoFailed(soName, String.valueOf(error.errorCode), error.msg);
                    } else {
                        error = SoLoaderConstants.SO_CONFIG_NOT_EXISTED.copy();
                    }
                    error.msg = soName + " " + error.msg;
                }
            } else {
                error = SoLoaderConstants.OFF.copy();
                LogUtils.e(error.msg);
            }
        } catch (Throwable t) {
            error.msg = SoLoaderUtils.getStackTrace(t);
            LogUtils.e(error.msg);
        }
        // With fallback, a system load success still counts as success after an earlier error. A
        // second failure appends its stack trace to the message.
        if (useSystemCompatMode) {
            try {
                System.loadLibrary(soName);
                Succeed(callback);
                return;
            } catch (Throwable t) {
                error.msg = error.msg + SoLoaderUtils.getStackTrace(t);
                LogUtils.e(error.msg);
            }
        }
        Failed(callback, error);
    }

    /**
     * Public loads always allow the system fallback.
     */
    public static void loadLibrary(String soName, LoadSoCallBack callBack) {
        loadLibrary(soName, true, callBack);
    }

    /**
     * Loads an absolute path directly, bypassing configuration and fallback.
     */
    public static void load(String path, LoadSoCallBack callback) {
        try {
            System.load(path);
        } catch (Throwable t) {
            SoLoaderConstants.SoLoaderError error = SoLoaderConstants.ERROR.copy();
            error.msg = SoLoaderUtils.getStackTrace(t);
            Failed(callback, error);
            LogUtils.e(error.msg);
            return;
        }
        Succeed(callback);
    }

    /**
     * Catches only exceptions thrown while handing off. Parsing and map updates run later on
     * ConfigManager's executor.
     */
    public static void processUpdateData(JSONObject jsonObject) {
        try {
            LogUtils.e("receive data");
            ConfigManager.getInstance().processUpdateData(jsonObject);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, t);
        }
    }

    public static void processUpdateData(String config) {
        try {
            ConfigManager.getInstance().processUpdateData(config);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, t);
        }
    }
}
