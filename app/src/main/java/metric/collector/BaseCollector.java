/*
 * Connects a metric collector to the event center. On construction it builds a result callback and
 * registers for the union of its own event ids and the collector's input events. Each incoming
 * event is optionally filtered, then either passed to the collector as input, collected
 * asynchronously through the callback, or collected synchronously, and results end in the abstract
 * handleResult. unregister removes those listeners and force-closes the collector.
 */
package metric.collector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.AsyncCollectCallback;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.event.IEventListener;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.IEventFilter;

import app.util4.IntSets;
import metrics.collector.AsyncCollector;
import metrics.collector.MetricCollector;

import java.util.HashSet;
import java.util.Map;

public abstract class BaseCollector<TCollector extends MetricCollector<CollectResult>, CollectResult> implements IEventListener {
    /**
     * Set only when the collector is an AsyncCollector and null otherwise, which holds up because
     * only the async branch of onEvent passes it on.
     */
    public AsyncCollectCallback<CollectResult> callback;
    public final MetricContext context;
    public final IDomainStorage domainStorage;
    public final TCollector collector;

    public BaseCollector(@NonNull MetricContext context, @Nullable IDomainStorage domainStorage, @NonNull TCollector collector) {
        this.context = context;
        this.domainStorage = domainStorage;
        this.collector = collector;
        // Both calls run inside the base constructor, so subclass overrides execute before the
        // subclass's own field initializers and must not depend on those fields.
        this.setupAsyncCallback(context);
        this.registerListeners(context);
    }

    public final IDomainStorage getDomainStorage() {
        if (this.domainStorage == null) {
            throw new RuntimeException("{@link IDomainStorage} related implementation is not injected.");
        } else {
            return this.domainStorage;
        }
    }

    public void setupAsyncCallback(MetricContext context) {
        if (this.collector instanceof AsyncCollector) {
            this.callback = new AsyncCollectCallback<CollectResult>() {
                @Override
                public final void onStage(String stage, @Nullable Map<String, Object> values) {
                    // Stage and result deliveries are moved onto the looper thread of the
                    // collector's handler, running inline when already on it, so handleStage and
                    // handleResult always run on that one thread.
                    if (((AsyncCollector)BaseCollector.this.collector).getHandler().getLooper().getThread() == Thread.currentThread()) {
                        BaseCollector.this.handleStage(stage, values);
                    } else {
                        ((AsyncCollector)BaseCollector.this.collector).getHandler().post(() -> BaseCollector.this.handleStage(stage, values));
                    }

                }

                @Override
                public final void onSuccess(CollectResult result) {
                    if (((AsyncCollector)BaseCollector.this.collector).getHandler().getLooper().getThread() == Thread.currentThread()) {
                        BaseCollector.this.handleResult(result);
                    } else {
                        ((AsyncCollector)BaseCollector.this.collector).getHandler().post(() -> BaseCollector.this.handleResult(result));
                    }

                }

                // A failed collection produces no handleStage or handleResult call.
                @Override
                public final void onFail(String cause) {
                }
            };
        }

    }

    public abstract void handleResult(@NonNull CollectResult collectresult);

    public void handleStage(String stage, @Nullable Map<String, Object> arg) {
    }

    public void unregister() {
        // Listener removal mirrors registerListeners, covering own ids and then the collector's
        // input events; after that the collector is told it was force closed.
        this.context.getEventCenter().e(this.getEventIds(), this);
        if (this.collector != null) {
            this.context.getEventCenter().e(this.collector.getInputEvents(), this);
            this.collector.onForceClosed();
        }

    }

    public void registerListeners(MetricContext context) {
        // The HashSet merges duplicates, so an id present in both arrays gets a single listener
        // registration.
        HashSet<Integer> set = new HashSet<>();
        IntSets.addAll(set, this.getEventIds());
        IntSets.addAll(set, this.collector.getInputEvents());
        EventCenter eventCenter = context.getEventCenter();
        for (int eventId : IntSets.toIntArray(set)) {
            eventCenter.c(eventId).addListener(this);
        }
    }

    @Override
    public void onEvent(int eventId, @NonNull Map<String, ?> args) {
        // With no filter, which is the default, every event goes through; a filter that returns
        // true drops the event before the collector sees it.
        IEventFilter filter = this.getFilter();
        boolean skip = false;
        if (filter != null) {
            skip = filter.isFilter(eventId, args);
        }

        if (!skip) {
            // Input events take priority: an id that is both an input event and a collection id is
            // only fed to onInputEvent and is never collected.
            if (IntSets.contains(eventId, this.collector.getInputEvents())) {
                this.collector.onInputEvent(eventId, args);
            } else if (this.collector instanceof AsyncCollector) {
                ((AsyncCollector)this.collector).collectAsync(eventId, args, this.callback);
            } else {
                // Synchronous path: the result goes to handleResult on the calling thread.
                CollectResult data = this.collector.doCollect(eventId, args);
                this.handleResult(data);
            }
        }
    }

    @Nullable
    public IEventFilter getFilter() {
        return null;
    }

    public abstract int[] getEventIds();
}
