/*
 * Buffers events raised while the source is not running and replays them, in arrival order, when
 * onStart runs. dispatchEvent sends straight to EventSource while running is true; otherwise it
 * appends to pendingEvents under lock, and onStart empties that list under the same lock.
 */
package metrics.events;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BufferedEventSource extends EventSource {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Object lock = new Object();

    /**
     * Holds events in arrival order while running is false; it is read and written only under
     * lock.
     */
    public final ArrayList<BufferedEvent> pendingEvents;

    /**
     * @param handler 事件分发的回调执行的线程。{@linkplain EventSource#EventSource(Handler) handler}
     */
    public BufferedEventSource(@NonNull Handler handler) {
        super(handler);
        pendingEvents = new ArrayList<>();
    }

    @CallSuper
    @Override
    public void onStart(MetricContext context) {
        // Set before draining so new events dispatch directly; one that checked running just
        // before this rechecks it under the lock and dispatches directly after the drain.
        running.set(true);
        synchronized (lock) {
            for (BufferedEvent pendingEvent : pendingEvents) {
                // running is already true and dispatchEvent is final, so each replayed event goes
                // straight to EventSource and is not buffered again.
                dispatchEvent(pendingEvent.type, pendingEvent.params);
            }
            pendingEvents.clear();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        // Pending events are left alone; anything dispatched after this is buffered until the next
        // onStart.
        running.set(false);
    }

    @Override
    public final void dispatchEvent(int type, @NonNull Map<String, ?> params) {
        if (running.get()) {
            super.dispatchEvent(type, params);
        } else {
            synchronized (lock) {
                if (running.get()) {
                    super.dispatchEvent(type, params);
                    return;
                }
                // The params map is stored as given, not copied, so later changes to it show up
                // when the event is replayed.
                pendingEvents.add(new BufferedEvent(type, params));
            }
        }
    }

    public static final class BufferedEvent {
        public final int type;
        public final Map<String, ?> params;

        public BufferedEvent(int type, Map<String, ?> params) {
            this.type = type;
            this.params = params;
        }
    }
}
