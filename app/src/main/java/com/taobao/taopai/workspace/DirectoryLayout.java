/*
 * Builds cache directory paths under a "taopai2" folder, with a per-process area keyed by the
 * current pid so that directories left by other processes can be swept. Each lookup first calls
 * Workspace.initialize, which on its first call schedules the sweep from
 * createProcessCacheCleanUpJob, so every lookup here must run on the main thread.
 */
package com.taobao.taopai.workspace;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.util.ArrayList;

public class DirectoryLayout {

    public static final String TYPE_DLC = "dlc";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_POSTER = "poster";
    public static final String TYPE_MEDIA_STORE_IMAGE_THUMBNAIL = "image-thumb";
    public static final String TYPE_MEDIA_STORE_VIDEO_THUMBNAIL = "video-thumb";

    /**
     * Root of the per-process area; each child directory is named by a process id.
     */
    static final String PROCESS_CACHE_PATH = "taopai2" + File.separator + "pcache";

    @NonNull
    public static File getProcessCacheDirByType(@NonNull Context context, @NonNull String type) {
        int pid = android.os.Process.myPid();
        // For pid 1234 and type "video" this gives <cache>/taopai2/pcache/1234/video, which a
        // later process's sweep deletes.
        String suffix = PROCESS_CACHE_PATH + File.separator + pid + File.separator + type;
        return getCacheDir(context, suffix);
    }

    @NonNull
    public static File[] getCacheDirsByType(@NonNull Context context, @NonNull String type) {
        String suffix = "taopai2" + File.separator + type;
        return getCacheDirs(context, suffix);
    }

    /**
     * Returns one candidate per available external cache volume, skipping null entries, then the
     * internal cache last, so the array always holds at least one element.
     */
    @NonNull
    private static File[] getCacheDirs(@NonNull Context context, @NonNull String suffix) {
        Workspace.initialize(context);

        ArrayList<File> dirs = new ArrayList<>();

        // external storage comes first
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);

        if (null != externalCacheDirs) {
            for (File item : externalCacheDirs) {
                if (null != item) {
                    dirs.add(new File(item, suffix));
                }
            }
        }

        // use internal storage as backup
        File cacheDir = context.getCacheDir();
        dirs.add(new File(cacheDir, suffix));

        return dirs.toArray(new File[0]);
    }

    /**
     * Uses only the primary external cache, falling back to internal storage when it is null.
     */
    private static File getCacheDir(Context context, String suffix) {
        Workspace.initialize(context);

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return new File(cacheDir, suffix);
    }

    static Completable createProcessCacheCleanUpJob(Context context) {
        // Paths are resolved now on the calling thread; only the deletion runs later on the
        // subscribing scheduler.
        File[] pcacheDirs = getCacheDirs(context, PROCESS_CACHE_PATH);

        final String pid = "" + android.os.Process.myPid();

        return Completable.fromRunnable(() -> {
            for (File pcacheDir : pcacheDirs) {
                File[] pidDirs = pcacheDir.listFiles((parent, pidDir) -> {
                    // The filter receives the child's name, so every directory is kept except the
                    // running process's own.
                    return !pid.equals(pidDir);
                });
                if (pidDirs != null) {
                    for (File pidDir : pidDirs) {
                        TPFileUtils.deleteRecursive(pidDir);
                    }
                }
            }
        });
    }

}
