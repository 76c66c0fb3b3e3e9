/*
 * Gives collectors empty defaults: they ask for no input events and ignore any they receive.
 * doCollect and onForceClosed stay abstract, so each subclass must supply them.
 */
package metrics.collector;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.ICollector;

import java.util.Map;

public abstract class BaseCollector<CollectResult> implements MetricCollector<CollectResult> {
    @Override
    @NonNull
    public int[] getInputEvents() {
        return new int[]{};
    }

    @Override
    public void onInputEvent(int i, @NonNull Map<String, ?> map) {

    }

    @Override
    @NonNull
    public abstract CollectResult doCollect(final int event, @NonNull final Map<String, ?> params);

    @Override
    public abstract void onForceClosed();

}
