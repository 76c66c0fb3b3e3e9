/*
 * Event source whose only dispatch type is -1 and whose lifecycle and listener methods do nothing.
 */
package metrics.events;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventSource;
import com.taobao.metrickit.event.IEventListener;

public final class SwitchDefaultEventSource extends EventSource {

    public SwitchDefaultEventSource(@NonNull Handler handler) {
        super(handler);
    }

    @NonNull
    @Override
    public String geTag() {
        return "switch_default_event";
    }

    @NonNull
    @Override
    public int[] dispatchTypes() {
        return new int[] {-1};
    }

    @Override
    public void onStart(MetricContext context) {
    }

    @Override
    public void onStop() {

    }

    /**
     * This override has an empty body and does not call EventSource, so the listener given here is
     * not passed on.
     */
    @Override
    public void addListener(int type, @NonNull IEventListener listener) {

    }

    @Override
    public void removeListener(int type, @NonNull IEventListener listener) {

    }
}
