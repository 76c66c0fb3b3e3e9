package process;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

import processinfo.ProcessInfoProvider;

/** Whether this is the app's main process (the one named after the package). */
public final class ProcessHelper {
    private ProcessHelper() {
    }

    public static boolean isInMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = ProcessInfoProvider.getProcessName();
        return name != null && name.equals(context.getPackageName());
    }

    public static boolean isMainProcess() {
        Application app = AppUtil.getApplication();
        return isInMainProcess(app);
    }

    /** Reads the process name again. */
    public static void refreshState() {
        ProcessInfoProvider.refresh();
    }
}
