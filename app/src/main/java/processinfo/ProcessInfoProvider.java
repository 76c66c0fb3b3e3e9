package processinfo;

import android.app.Application;
import android.os.Build;

import com.alibaba.wireless.util.AppUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The name of this process ("<package>" for the main process, "<package>:<name>" for others),
 * read once from the system and kept.
 */
public final class ProcessInfoProvider {
    private static volatile String processName;

    private ProcessInfoProvider() {
    }

    /** Reads the process name if it has not been read yet. */
    public static void init() {
        if (processName == null) {
            processName = readProcessName();
        }
    }

    public static void ensureInitialized() {
        init();
    }

    public static String getProcessName() {
        init();
        return processName;
    }

    /** Reads the name again (after it may have changed, e.g. in tests). */
    public static void refresh() {
        processName = readProcessName();
    }

    private static String readProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            if (len > 0) {
                return new String(buf, 0, len, "UTF-8").trim();
            }
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        Application app = AppUtil.getApplication();
        return app != null ? app.getPackageName() : "";
    }
}
