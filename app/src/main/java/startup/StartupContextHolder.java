package startup;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

/** Keeps how this process started, recorded when the application starts up (null before). */
public final class StartupContextHolder {
    private static final StartupContextHolder INSTANCE = new StartupContextHolder();

    private volatile StartupContext startupContext;

    private StartupContextHolder() {
    }

    public static StartupContextHolder getInstance() {
        return INSTANCE;
    }

    /** Records the start of this process; the first call wins. */
    public synchronized void init(Application application) {
        if (startupContext != null || application == null) {
            return;
        }
        String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        String packageName = application.getPackageName();
        if (processName == null) {
            processName = packageName;
        }
        startupContext = new StartupContext(processName, processName.equals(packageName),
                System.currentTimeMillis(), SystemClock.uptimeMillis());
    }

    public StartupContext getStartupContext() {
        return startupContext;
    }
}
