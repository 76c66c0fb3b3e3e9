package com.uc.webview.export.internal.utility;

import com.uc.webview.export.annotations.Reflection;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.setup.UCMPackageInfo;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;

public class InitCrashImprover implements Runnable {

    private Runnable initTask;
    private Runnable fallbackTask;
    private File firstMarker;
    private File secondMarker;
    private File thirdMarker;
    private boolean running = false;
    private boolean previousCrash = false;

    /**
     * This array is static, so one snapshot is shared by all instances. runForUCMobileWebkit
     * unboxes its entries, so snapshotMarkers must be called first.
     */
    private static Boolean[] markerExistence = new Boolean[3];

    public final void snapshotMarkers() {
        markerExistence[0] = firstMarker.exists();
        markerExistence[1] = secondMarker.exists();
        markerExistence[2] = thirdMarker.exists();
    }

    public final boolean hasPreviousCrash() {
        // Marker state after run starts: first marker only means the first attempt, first and
        // third mean the second attempt. The second marker exists only once a third attempt has
        // begun without its cleanup running.
        if (secondMarker.exists()) {
            // 如果存在上次加载超过一天的历史就不管了
            if (firstMarker.exists() && thirdMarker.exists()) {
                long lastLoadTime = Math.max(secondMarker.lastModified(), thirdMarker.lastModified());
                // If all three markers exist and the newest load is more than a day old, the
                // history is cleared and loading is retried.
                if (System.currentTimeMillis() - lastLoadTime > 24 * 60 * 60 * 1000L) {
                    try {
                        secondMarker.delete();
                    }
                    catch (Throwable e) {}
                    try {
                        firstMarker.delete();
                    }
                    catch (Throwable e) {}
                }
                else {
                    try {
                        if (null != fallbackTask) {
                            fallbackTask.run();
                        }
                    }
                    catch (Throwable e) {}
                    IWaStat.WaStat.stat("sdk_stp_lll", 2);
                    // A recent repeated crash runs the fallback and then aborts the load with code
                    // 1001.
                    throw new RuntimeException("1001:Fallback because last loadWebCoreLibrary in main thread has crashed.");
                }
            }
            else {
                previousCrash = false;
            }
        }
        else if (firstMarker.exists() && thirdMarker.exists()) {
            previousCrash = true;
        }
        return previousCrash;
    }

    /**
     * @param tempDir 指定的临时文件夹，不能是OS的Temp目录
     * @param init 设置异常保护和实际的任务代码
     */
    @Reflection
    public static void runForUCMobileWebkit(final File tempDir, final Runnable init) {
        UCMPackageInfo packageInfo = SetupTask.getLoadedUCMPackageInfo();
        InitCrashImprover improver = new InitCrashImprover(packageInfo == null ? tempDir
                : new File(packageInfo.coreImplModule.second), init, null);

        try {
            // The markers snapshotted earlier are copied into the directory for the loaded
            // package, so the crash history follows the core.
            if (markerExistence[0]) {
                improver.firstMarker.createNewFile();
            } else {
                improver.firstMarker.delete();
            }
        } catch (Throwable e) {}
        try {
            if (markerExistence[1]) {
                improver.secondMarker.createNewFile();
            } else {
                improver.secondMarker.delete();
            }
        } catch (Throwable e) {}
        try {
            if (markerExistence[2]) {
                improver.thirdMarker.createNewFile();
            } else {
                improver.thirdMarker.delete();
            }
        } catch (Throwable e) {}
        // 会清理firstMarker和thirdMarker
        improver.run();
    }

    public InitCrashImprover(final File tempDir, final Runnable init, final Runnable fallback) {
        this.firstMarker = new File(tempDir, "b36ce8d879e33bc88f717f74617ea05a");
        this.secondMarker = new File(tempDir, "bd89426940609c9ae14e5ae90827201b");
        this.thirdMarker = new File(tempDir, "51bfcd9dd2f1379936c4fbb3558a6e67");
        this.initTask = init;
        this.fallbackTask = fallback;
    }

    @Override
    public void run() {
        // This guard keeps a second run on the same instance from executing the task or the marker
        // steps again.
        if (running) {
            return;
        }
        else {
            running = true;
        }

        // 依次创建第一个尚不存在的marker
        try {
            // Each run adds the next missing marker in the order first, third, second. A crash
            // skips the cleanup below, so the markers pile up over repeated crashes.
            if (!firstMarker.exists()) {
                firstMarker.createNewFile();
            }
            else if (!thirdMarker.exists()) {
                thirdMarker.createNewFile();
            }
            else if (!secondMarker.exists()) {
                secondMarker.createNewFile();
            }
        }
        catch (Throwable e) {}

        Throwable error = null;
        try {
            initTask.run();
        }
        catch (Throwable e) {
            error = e;
        }

        // 清理firstMarker和thirdMarker
        try {
            // The second marker is kept on purpose, so a third-stage record survives even a run
            // that succeeds.
            firstMarker.delete();
        }
        catch (Throwable e) {}

        try {
            thirdMarker.delete();
        }
        catch (Throwable e) {}

        if (previousCrash) {
            IWaStat.WaStat.stat("sdk_stp_lll", 1);
        }
        else {
            IWaStat.WaStat.stat("sdk_stp_lll", 0);
        }

        if (null != error) {
            // The init failure is rethrown only after cleanup and stats, wrapped with code 1002.
            throw new RuntimeException("1002:Exception while running load or init.", error);
        }
    }
}
