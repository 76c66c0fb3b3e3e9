package metrics.collector;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.ICollector;

import java.util.Map;

/**
 * A metric collector as the app's collector drivers see it: the input events it listens to, what
 * it does with an input event, the result it collects for a trigger event (typed), and its
 * shutdown.
 */
public interface MetricCollector<CollectResult> extends ICollector<CollectResult> {

    @Override
    @NonNull
    int[] getInputEvents();

    @Override
    void onInputEvent(int event, @NonNull Map<String, ?> params);

    @Override
    @NonNull
    CollectResult doCollect(int event, @NonNull Map<String, ?> params);

    @Override
    void onForceClosed();
}
