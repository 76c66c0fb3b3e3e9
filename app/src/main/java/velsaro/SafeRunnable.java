/*
 * Base for tasks whose failures stay inside run(): subclasses put their work in safeRun,
 * Exceptions go to the overridable onError, and other Throwables are logged unless the build is a
 * gray version, where they are rethrown.
 */
package velsaro;

import com.taobao.android.testutils.TestConfigUtils;

import util.DensityUtils;

public abstract class SafeRunnable implements Runnable {
    private String tagName;

    public abstract void safeRun();

    public SafeRunnable() {
    }

    public SafeRunnable(String str) {
        this.tagName = str;
    }

    public void onError(Exception exc) {
        String str = this.tagName;
        // Without a tag name, errors are logged under "BaseSafeRunnable".
        if (str == null) {
            str = "BaseSafeRunnable";
        }
        DensityUtils.logError(str, null, exc, null);
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            onError(e);
        } catch (Throwable th) {
            if (TestConfigUtils.getInstance().isGrayVersion()) {
                throw th;
            }
            String str = this.tagName;
            if (str == null) {
                str = "BaseSafeRunnable";
            }
            DensityUtils.logError(str, "Throwable", th, null);
        }
    }
}
