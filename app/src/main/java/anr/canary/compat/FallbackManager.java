/*
 * Decides, per marker file in the cache directory, whether a guarded feature should fall back, and
 * builds and creates those marker files. createCanaryFile stamps a file with the current time.
 * Later, isFallback treats a file still younger than the given number of days as a fallback
 * signal, deletes older ones, and remembers each file name's answer in fallbackStates for the rest
 * of the process. getCanaryFile names files by a caller prefix plus the sub-process name from
 * ProcessInfo, so each process keeps its own marker. When a fallback is first decided,
 * fallbackCallback, if set, receives the file name.
 */
package anr.canary.compat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.landanor.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.landanor.compat.log.CompatLog;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description: Fallback 判断
 */
public final class FallbackManager {

    /**
     * Optional listener, read only when a new decision is made, so setting it late misses
     * decisions already taken.
     */
    public static IFallbackCallback fallbackCallback;

    /**
     * Per-process cache keyed by file name, not full path, so two files with the same name in
     * different folders share one answer.
     */
    public static final ConcurrentHashMap<String, Boolean> fallbackStates = new ConcurrentHashMap<>();

    /**
     * 是否触发熔断逻辑
     *
     * @param file            文件
     * @param expiredDayTime  过期天数
     * @return true 表示当前文件需要触发熔断逻辑
     */
    public static boolean isFallback(File file, int expiredDayTime) {
        try {
            String fileName = file.getName();
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }

            // A cached answer wins even if the file has changed on disk since; only the first
            // computation per name looks at the file.
            Boolean fallback = fallbackStates.get(fileName);
            if (fallback != null) {
                return fallback;
            }

            boolean needFallback = false;
            if (expiredDayTime > 0) {
                if (file.exists()) {
                    long createTimeStamp = file.lastModified();
                    // The difference is absolute, so a modification time in the future still
                    // counts by its distance. Example: expiredDayTime 3 gives 3*24*60*60*1000 =
                    // 259,200,000 ms; a file 2 days old means fallback, while one 4 days old is
                    // deleted and does not.
                    long diff = Math.abs(System.currentTimeMillis() - createTimeStamp);
                    long diffDay = expiredDayTime * 24L * 60 * 60 * 1000L;
                    if (diff < diffDay) {
                        needFallback = true;
                    } else {
                        deleteWithRetry(file);
                    }
                }


            } else {
                // With no positive expiry, the mere existence of the file means fallback, however
                // old it is.
                needFallback = file.exists();
            }

            Log.e("LandaNorCompat", "isFallback, file = " + fileName + ", needFallback = " + needFallback + ", expiredDayTime = " + expiredDayTime);

            // 按照 key-value 方式存储
            Boolean previous = fallbackStates.putIfAbsent(fileName, needFallback);
            if (previous != null) {
                return previous;
            }

            if (needFallback) {
                // 回调给业务层文件 key
                if (fallbackCallback != null) {
                    try {
                        fallbackCallback.onFallbackOccur(fileName);
                    } catch (Throwable e) {
                        CompatLog.log(e.getLocalizedMessage(), e);
                    }
                }
            }

            return needFallback;
        } catch (Exception e) {
            // Errors are logged and answered with false without caching, so a later call computes
            // again.
            CompatLog.log(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * 删除文件方法
     *
     * @param file 文件
     * @return true 表示删除成功，false 表示删除失败
     */
    public static boolean deleteWithRetry(File file) {
        // 最多重试 10 次
        for (int i = 0; i < 10; i++) {
            try {
                // Success is judged by the file no longer existing rather than by delete's return,
                // so a file already gone counts as deleted at once; after 10 failed attempts the
                // result is false.
                file.delete();
                if (!file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                CompatLog.log(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }

    /**
     * 获取当前进程创建的文件
     *
     * @param context 上下文
     * @param createTimeStamp 文件名前缀
     * @return 文件
     */
    public static File getCanaryFile(Context context, String createTimeStamp) {
        String subProcessName = ProcessInfo.getSubProcessName(context);

        // 构建文件 ${cacheDir}/landaNor/${createTimeStamp}${subProcessName}

        File dir = new File(context.getCacheDir() + File.separator + "landaNor");

        // Example: prefix "123" in a process named "pkg:push" gives landaNor/123push, and in the
        // main process landaNor/123MAIN; the directory is not created here.
        return new File(dir, createTimeStamp + subProcessName);
    }

    /**
     * 创建标识文件
     *
     * @param context 上下文
     * @param canaryFile 标识文件
     * @return true 表示创建成功 false 表示创建失败
     */
    public static boolean createCanaryFile(Context context, File canaryFile) {
        String dir = context.getCacheDir() + File.separator + "landaNor";

        File dirFile = new File(dir);

        boolean result = false;
        // 创建目录
        try {
            if (dirFile.exists() && dirFile.isDirectory()) {
                result = true;
            } else {
                result = dirFile.mkdirs();
            }
        } catch (Exception e) {
            CompatLog.log(e.getLocalizedMessage(), e);
        }

        if (result) {
            // 创建文件
            try {
                // createNewFile leaves an existing file alone, but the timestamp is still set, so
                // calling this again restarts that file's expiry window.
                canaryFile.createNewFile();
                canaryFile.setLastModified(System.currentTimeMillis());

                return canaryFile.exists();
            } catch (Exception e) {
                // On failure any half-made file is removed so it cannot later be read as a
                // fallback marker.
                deleteWithRetry(canaryFile);
                CompatLog.log(e.getLocalizedMessage(), e);
            }
        }

        return false;
    }

}
