package metriccore;

import android.app.Application;

import com.taobao.metrickit.context.Switcher;

/**
 * Entry of the metric kit for the launch tasks: keeps the application and answers the kit's remote
 * switches.
 */
public class MetricKitManager {

    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Whether the metric kit's switch of this name is on; off until the switches say otherwise.
     */
    public static boolean isSwitchOn(String name) {
        return Switcher.isSwitchOn(name);
    }
}
