/*
 * Holds process-wide downloader state as public static fields: the context, service adapters, the
 * cloud config, split and preload settings, the connection classes and the thread count. It also
 * provides one helper that reads a whole file as UTF-8 text. No field is guarded or initialised
 * here, so other code assigns them before use. SdkUtils.createConnection reads connectionClass and
 * cloudConfig, and SdkUtils.getBufferSize reads cloudConfig; while cloudConfig is null, both fall
 * back to their defaults.
 */
package app.util;

import android.content.Context;

import com.alibaba.android.split.core.internal.d;
import com.taobao.android.AliImageFailEvent;
import com.taobao.downloader.adapter.CloundConfigAdapterImpl;
import com.taobao.downloader.adapter.DnsServiceImpl;
import com.taobao.downloader.adapter.MonitorImpl;
import com.taobao.downloader.adapter.PriorityManager;
import com.taobao.downloader.adapter.TLogImpl;
import com.taobao.downloader.adpater.FileCacheManager;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.adpater.ThreadExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class DownloadEnv implements AliImageFailEvent {

    public static Context context;
    public static TLogImpl tLog;
    public static MonitorImpl monitor;
    public static ThreadExecutor threadExecutor;
    public static PriorityManager priorityManager;
    public static CloundConfigAdapterImpl cloudConfig;
    public static DnsServiceImpl dnsService;
    public static FileCacheManager fileCacheManager;

    public static TaskManager taskManager;

    /**
     * All feature names are held in one comma-separated string rather than a collection, so
     * readers have to split it themselves.
     */
    public static String splitFeatures = "melvevo,splitdownload,featurepreload,melvevo_preload";

    public static long maxSplitSize = 3145728;

    public static d splitManager;

    public static boolean enabled;

    public static boolean splitEnabled;
    public static boolean preloadEnabled;
    public static boolean debugEnabled;
    /**
     * While this is null, SdkUtils.createConnection always returns HUCConnection. When it is set,
     * the class is instantiated through its no-argument constructor.
     */
    public static Class connectionClass;
    public static Class fallbackConnectionClass;
    public static int threadCount;

    /**
     * Returns the empty string when the file is null, missing, or not a regular file, and also
     * when an IOException occurs, in which case the stack trace is printed. The buffer is sized
     * from file.length() cast to int, and the bytes are decoded as UTF-8 through the buffer's
     * backing array.
     */
    public static String readFileToString(File file) {
        String str = "";
        if (file != null && file.exists() && file.isFile()) {
            try {
                try (FileInputStream stream = new FileInputStream(file.getAbsolutePath())) {
                    try (FileChannel channel = stream.getChannel()) {
                        ByteBuffer allocate = ByteBuffer.allocate((int) file.length());
                        channel.read(allocate);
                        str = new String(allocate.array(), "UTF-8");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
