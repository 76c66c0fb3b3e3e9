// Stand-in for the metric-kit SDK's initializer under a renamed package: a switch (enabled) and init().
// There is no metric collection here: init() only notes the application when the switch is on, and
// nothing is measured or sent.
package metrics.hub;

import android.app.Application;

public class MetricKitInitializer {
    public static volatile boolean enabled = true;
    private static volatile Application application;

    public static void init(Application app) {
        if (enabled) {
            application = app;
        }
    }
}
