/*
 * Collects nothing itself: doCollect wraps the incoming event type and parameter map, unchanged,
 * in a CollectedData.
 */
package metrics.collector;

import androidx.annotation.NonNull;

import java.util.Map;

public final class PassThroughCollector extends BaseCollector {
    @Override
    @NonNull
    public final Object doCollect(final int eventType, @NonNull final Map params) {
        return new CollectedData(eventType, params);
    }

    @Override
    public final void onForceClosed() {

    }
}
