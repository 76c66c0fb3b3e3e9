/*
 * Bridges the AVFS SDK's module file hooks to its cache manager and monitor. File removal deletes
 * the file or directory, reports the outcome to the monitor's app monitor when one is set, and
 * logs it. The root directory comes from the cache manager only after the class-name check passes,
 * so the result may be null.
 */
package app.evlafen;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.monitor.IAVFSModuleFileManager;
import com.taobao.alivfssdk.monitor.IAVFSMonitorAppMonitor;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;
import java.io.IOException;

public final class AVFSModuleFileManager implements IAVFSModuleFileManager {

    @Override
    public boolean removeFile(@NonNull File file) {
        // Success is reported to the app monitor and returned to the caller unchanged.
        boolean removed = AVFSFileUtil.deleteDirectoryOrFile(file);
        // The app monitor is optional; when it is null the deletion is still performed and logged,
        // only the report is skipped.
        IAVFSMonitorAppMonitor appMonitor = AVFSMonitor.getInstance().appMonitor;
        if (appMonitor != null) {
            appMonitor.commitDeleteFile("unknown", file, removed);
        }
        Log.e("AVFSModuleFileManager", "removeFile(file=" + file + ")= " + removed);
        return removed;
    }

    @Override
    @Nullable
    public File getRootDir(boolean deleteExist) {
        File file = null;
        if (util.AppContext.isClassAvailable("com.taobao.alivfssdk.cache.AVFSCacheManager")) {
            try {
                // An IOException is logged and swallowed, so callers get null rather than an
                // exception.
                file = AVFSCacheManager.getInstance().getRootDir(deleteExist);
            } catch (IOException e) {
                Log.e("AVFSModuleFileManager", e.getMessage(), e);
            }
        }
        return file;
    }

    public static volatile AVFSModuleFileManager instance;
}
