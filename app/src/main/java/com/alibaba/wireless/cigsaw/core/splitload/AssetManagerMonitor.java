/*
 * Records, for each AssetManager, the set of asset paths already loaded, so that a caller can tell
 * whether every split APK path it needs is already present. A one-time initialisation, gated by a
 * marker file in the app's files directory, sets loadSucceed. On API 27 and lower it sets the flag
 * directly; on later levels a background task sets it after native hook setup succeeds.
 * updateAssetPaths fills the cache and handleCheckOrUpdateResources reads it, both only while
 * loadSucceed is true, and apkAssetsChanged empties it. Each method except the constructor first
 * forwards to the static ISurgeon when that object supports the method's key.
 */
package com.alibaba.wireless.cigsaw.core.splitload;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.jnihook.JniHook;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.TaskExecutor2;

import org.lsposed.hiddenapibypass.e;

@Keep
public class AssetManagerMonitor {
    /**
     * When this is set and supports a method's key, that method passes its arguments to it and
     * skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    static final String TAG = "AssetManagerMonitor";

    // 保证只初始化一次
    private static final AtomicBoolean hasCalledInit = new AtomicBoolean(false);

    // 按 AssetManager 缓存已加载的 path 集合
    private static final WeakHashMap<AssetManager, Set<String>> cache = new WeakHashMap<>();

    // hook 是否初始化成功
    private volatile static boolean loadSucceed;

    /**
     * Its result becomes loadSucceed, and it is only called after the cigsaw_splitloader library
     * has been loaded.
     */
    private static native boolean hookSetApkAssets();

    private static void alwaysLog(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{msg});
            return;
        }
        System.out.println("AssetManagerMonitor: "+msg);
    }

    /**
     * apk assets 变化时清空缓存
     */
    private static void apkAssetsChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        // Uses the same lock as the reads and writes, so a check never sees a half-cleared map.
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * 仅在首次调用时初始化，
     * 根据 {@code files/cigsaw_splitloader_opt_sh} 文件判断是否初始化和真正 hook
     *
     * @param context {@link Context}
     */
    private static void ensureInitHook(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context});
            return;
        }
        // Only the first caller flips the flag and goes on; later callers return at once, even if
        // that first attempt is still running or failed, so initialisation is never retried.
        if (hasCalledInit.getAndSet(true)) {
            return;
        }
        if (!isSwitchOpen(context)) {
            // 不初始化 hook
            alwaysLog("switch is disabled");
            return;
        }
        alwaysLog("switch is enabled");
        // On these API levels loadSucceed becomes true with no native hook at all.
        if (Build.VERSION.SDK_INT <= 27) { // Android 8 及以下不需要 hook
            loadSucceed = true;
            alwaysLog("init succeed");
            return;
        }

        // Hook setup runs off the calling thread, so handleCheckOrUpdateResources keeps returning
        // false until this task sets loadSucceed.
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    if (!unsealByUnsafe()) {
                        alwaysLog("hidden api bypass failed");
                        return;
                    }
                    // The order matters: the unseal step, JniHook.init, loading the library, then
                    // the native hook, which cannot be called before its library is loaded.
                    if (JniHook.init()) {
                        System.loadLibrary("cigsaw_splitloader");
                        loadSucceed = hookSetApkAssets();
                        alwaysLog("init succeed? "+loadSucceed);
                    } else {
                        alwaysLog("JniHook init failed");
                    }
                } catch (Throwable throwable) {
                    // Any failure here leaves loadSucceed false, which turns both the check and
                    // the cache updates into no-ops.
                    Log.e(TAG, "AssetManagerMonitor init failed", throwable);
                }
            }
        });
    }

    public static boolean handleCheckOrUpdateResources(Context context,
                                                       AssetManager assetManager,
                                                       Collection<String> splitApkLibRoot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{context, assetManager, splitApkLibRoot});
        }
        // API levels above 36 return false before initialisation is even attempted.
        if (Build.VERSION.SDK_INT > 36) {
            Log.e(TAG, "还未适配 api level " + Build.VERSION.SDK_INT);
            return false;
        }

        try {
            // Errors from initialisation are ignored; the check then simply falls through to
            // loadSucceed, which stays false.
            ensureInitHook(context);
        } catch (Throwable ignore) {
        }

        if (!loadSucceed) {
            return false;
        }

        Set<String> existPaths;
        // WeakHashMap 不是线程安全的，加锁访问
        synchronized (cache) {
            // Keys are held weakly, so an entry goes away once its AssetManager is no longer
            // reachable.
            existPaths = cache.get(assetManager);
        }
        // No paths have been recorded for this AssetManager yet.
        if (existPaths == null) {
            return false;
        }

        // With cached {a, b, c}, a request for [a, b] gives true and [a, d] gives false; an empty
        // collection gives true.
        return existPaths.containsAll(splitApkLibRoot);
    }

    /**
     * @param context {@link Context}
     * @return true 开关打开；false 开关关闭
     */
    private static boolean isSwitchOpen(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        if (context == null) {
            return false;
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return false;
        }
        // Only whether the file exists matters; its contents are never read.
        return new File(filesDir, "cigsaw_splitloader_opt_sh").exists();
    }

    private static boolean unsealByUnsafe() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        try {
            // Below API 28 this returns true without calling e.a.
            if (Build.VERSION.SDK_INT < 28) {
                return true; // Android 8 及以下没有 hidden api 策略
            }

            return e.a("Landroid/content/res/AssetManager;");
        } catch (Throwable throwable) {
            alwaysLog(Log.getStackTraceString(throwable));
            return false;
        }
    }

    /**
     * 更新 AssetManager 对应的 path 缓存
     *
     * @param assetManager {@link AssetManager}
     * @param existPaths 已加载的 path 集合
     */
    public static void updateAssetPaths(AssetManager assetManager, Set<String> existPaths) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{assetManager, existPaths});
            return;
        }
        // Updates made before initialisation succeeds are dropped, so the cache only holds sets
        // recorded afterwards.
        if (!loadSucceed) {
            return;
        }
        // WeakHashMap 不是线程安全的，加锁访问
        synchronized (cache) {
            // The set is stored as given, so later changes the caller makes to it show up in later
            // checks.
            cache.put(assetManager, existPaths);
        }
    }

    private AssetManagerMonitor() {
    }
}
