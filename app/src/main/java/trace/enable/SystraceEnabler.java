/*
 * Reads a config flag once during class initialization. When the flag is on, it reflectively calls
 * android.os.Trace.setAppTracingAllowed(true). This runs only the first time the class is
 * initialized, and any failure is printed and ignored.
 */
package trace.enable;

import java.lang.reflect.Method;

import config.ConfigFlags;

public final class SystraceEnabler {
    /**
     * The field initializer runs before the static block, so the flag is already set when the
     * block reads it.
     */
    public static final boolean systraceEnabled = ConfigFlags.isEnabled(".dag_systrace_x_open");

    static {
        if (systraceEnabled) {
            try {
                final Class traceClz = Class.forName("android.os.Trace");
                final Method setAppTracingAllowedMethod = traceClz.getDeclaredMethod("setAppTracingAllowed", boolean.class);
                setAppTracingAllowedMethod.setAccessible(true);
                setAppTracingAllowedMethod.invoke(null, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
