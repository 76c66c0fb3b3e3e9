/*
 * Adapts a MetricKitEventManager.IEventListener to the event package's IEventListener by passing
 * each onEvent call, with its type and params unchanged, to delegate.
 */
package metrics.events;

import androidx.annotation.NonNull;

import com.taobao.metrickit.MetricKitEventManager;
import com.taobao.metrickit.event.IEventListener;

import java.util.Map;

public final class ListenerDelegate implements IEventListener {

    public final MetricKitEventManager.IEventListener delegate;

    public ListenerDelegate(MetricKitEventManager.IEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(int type, @NonNull Map<String, ?> params) {
        delegate.onEvent(type, params);
    }
}
