/*
 * Runs a collector repeatedly on the context's default inner handler between start and stop
 * events. A start event stores its id and arguments, cancels any pending round and collects at
 * once. Each run then schedules the next round after getRepeatInterval in getRepeatTimeUnit. A
 * stop event cancels the schedule and clears the arguments, and unregister also cancels it and
 * removes the start and stop listeners.
 */
package metric.collector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventCenter;

import app.util4.IntSets;
import metrics.collector.MetricCollector;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class PeriodicCollector<TCollector extends MetricCollector<CollectResult>, CollectResult> extends BaseCollector<TCollector, CollectResult> implements Runnable {
    public int repeatEventId;
    /**
     * Arguments of the latest start event, reused for every round until a stop event sets them to
     * null.
     */
    public Map<String, ?> repeatParams;

    public PeriodicCollector(@NonNull MetricContext context, @Nullable com.taobao.metrickit.model.IDomainStorage domainStorage, @NonNull MetricCollector baseCollector) {
        super(context, domainStorage, (TCollector) baseCollector);
    }

    @Override
    public final void unregister() {
        super.unregister();
        this.context.getEventCenter().e(this.getStartEvents(), this);
        this.context.getEventCenter().e(this.getStopEvents(), this);
        this.context.getDefaultInnerHandler().removeCallbacks(this);
    }

    @Override
    public final void registerListeners(MetricContext context) {
        HashSet<Integer> set = new HashSet<>();
        IntSets.addAll(set, this.getEventIds());
        IntSets.addAll(set, this.collector.getInputEvents());
        IntSets.addAll(set, this.getStartEvents());
        IntSets.addAll(set, this.getStopEvents());
        EventCenter eventCenter = context.getEventCenter();
        for (int eventId : IntSets.toIntArray(set)) {
            eventCenter.c(eventId).addListener(this);
        }
    }

    @Override
    public final void onEvent(int eventId, @NonNull Map<String, ?> args) {
        if (IntSets.contains(eventId, this.collector.getInputEvents())) {
            super.onEvent(eventId, args);
        }

        if (IntSets.contains(eventId, this.getEventIds()) && !IntSets.contains(eventId, this.collector.getInputEvents())) {
            super.onEvent(eventId, args);
        }

        // Stop is handled before start, so an id listed in both restarts the cycle instead of
        // ending it.
        if (IntSets.contains(eventId, this.getStopEvents())) {
            this.context.getDefaultInnerHandler().removeCallbacks(this);
            this.onRepeatStop();
            this.repeatParams = null;
        }

        if (IntSets.contains(eventId, this.getStartEvents())) {
            this.repeatEventId = eventId;
            this.repeatParams = args;
            this.onRepeatStart();
            // Cancelling before run stops a repeated start from leaving two chains of rounds
            // posted at once.
            this.context.getDefaultInnerHandler().removeCallbacks(this);
            this.run();
        }

    }

    @Override
    public final void run() {
        long repeatInterval = this.getRepeatInterval(this.repeatEventId);
        // An interval of 0 or less, or a null unit, throws instead of scheduling; e.g. 30 with
        // TimeUnit.SECONDS posts the next run 30000 ms later.
        if (repeatInterval > 0L && this.getRepeatTimeUnit() != null) {
            // Schedule the next round before collecting this one
            this.context.getDefaultInnerHandler().postDelayed(this, this.getRepeatTimeUnit().toMillis(repeatInterval));
            int eventId = this.repeatEventId;
            Map<String, ?> params = this.repeatParams;
            // Rounds always use the synchronous doCollect, even when the collector is an
            // AsyncCollector.
            CollectResult data = this.collector.doCollect(eventId, params);
            this.handleResult(data);
        } else {
            throw new RuntimeException("getRepeatInterval or getRepeatIntervalTimeUnit parse error.");
        }
    }

    public abstract int[] getStartEvents();

    public abstract int[] getStopEvents();

    public void onRepeatStart() {
    }

    public void onRepeatStop() {
    }

    public abstract long getRepeatInterval(int eventId);

    public abstract TimeUnit getRepeatTimeUnit();

    /**
     * No collection ids by default, so unless a subclass adds some, only input, start and stop
     * events are registered.
     */
    @Override
    public int[] getEventIds() {
        return new int[0];
    }
}
