/*
 * Buffers collection results instead of handling them one at a time, and hands the whole batch to
 * flush when event 12 arrives. handleResult only appends to pending. onEvent routes input and
 * collection events to the base handler, then drains pending for event 12. The constructor passes
 * no domain storage, so getDomainStorage always throws for this collector.
 */
package metric.collector;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;

import app.util4.IntSets;
import metrics.collector.AsyncCollector;
import metrics.collector.MetricCollector;

import java.util.ArrayList;
import java.util.Map;

public abstract class AsyncBatchCollector<TCollector extends MetricCollector<CollectResult>, CollectResult> extends BaseCollector<TCollector, CollectResult> {
    public final ArrayList<CollectResult> pending = new ArrayList<>();

    public AsyncBatchCollector(@NonNull MetricContext context, @NonNull MetricCollector collector) {
        super(context, null, (TCollector) collector);
    }

    public abstract void flush(@NonNull ArrayList<CollectResult> arraylist, Map<String, ?> args);

    @Override
    public final void setupAsyncCallback(MetricContext context) {
        super.setupAsyncCallback(context);
    }

    @Override
    public final void registerListeners(MetricContext context) {
        super.registerListeners(context);
        // Event 12 is added on top of the ids the base class registers, so the flush trigger
        // arrives even when neither getEventIds nor the input events contain it.
        context.getEventCenter().c(12).addListener(this);
    }

    @Override
    public final void onEvent(int eventId, @NonNull Map<String, ?> args) {
        TCollector collector = this.collector;
        // An id present in both sets reaches the base handler once, through the input check.
        if (IntSets.contains(eventId, collector.getInputEvents())) {
            super.onEvent(eventId, args);
        }

        if (IntSets.contains(eventId, this.getEventIds()) && !IntSets.contains(eventId, collector.getInputEvents())) {
            super.onEvent(eventId, args);
        }

        if (IntSets.contains(eventId, new int[]{12})) {
            if (collector instanceof AsyncCollector) {
                AsyncCollector asyncCollector = (AsyncCollector) collector;
                // For an async collector, flush and clear run on its handler's looper thread:
                // inline if already there, otherwise posted. This keeps them on the same thread as
                // the posted handleResult calls that fill pending.
                if (asyncCollector.getHandler().getLooper().getThread() == Thread.currentThread()) {
                    this.flush(this.pending, args);
                    // The same list instance is reused for every batch, so a flush implementation
                    // that kept a reference to it would see it emptied here.
                    this.pending.clear();
                } else {
                    asyncCollector.getHandler().post(() -> {
                        this.flush(this.pending, args);
                        this.pending.clear();
                    });
                }
            } else {
                this.flush(this.pending, args);
                this.pending.clear();
            }
        }

    }

    @Override
    public final void handleResult(@NonNull CollectResult data) {
        this.pending.add(data);
    }
}
