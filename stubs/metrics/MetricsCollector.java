// Stand-in for the metric-kit SDK's collector callback shape under a renamed package: a collector that is
// handed the values of each collection stage (onCollectResult), and the asynchronous callback that belongs
// to one collector (owner). Only what the app calls.
package metrics;

import java.util.Map;

public interface MetricsCollector {
    void onCollectResult(String stage, Map<String, Object> values);

    class MetricsCallback {
        public final MetricsCollector owner;

        public MetricsCallback(MetricsCollector owner) {
            this.owner = owner;
        }
    }
}
