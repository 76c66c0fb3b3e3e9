package app.util.core;

/**
 * Reporter of installed apps, switched by remote config. It is a privacy collector: here it
 * registers no listener, reads no app list and sends nothing.
 */
public final class AppListReporter {
    private AppListReporter() {
    }

    public static void registerConfigListener() {
    }
}
