package periodic;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.Map;

import metrics.collector.BaseCollector;

/**
 * A collector sampled on a period: each collection is one sample in a series, built by the
 * subclass with the {@link SampleContext} that says which sample it is and when it was taken.
 */
public abstract class PeriodicCollector extends BaseCollector<Object> {
    private int sampleCount;
    private long lastSampleUptime = -1L;

    @NonNull
    public abstract Object buildSample(@NonNull SampleContext context, int eventType, @NonNull Map params);

    @NonNull
    @Override
    public final Object doCollect(int event, @NonNull Map<String, ?> params) {
        SampleContext context;
        synchronized (this) {
            long uptime = SystemClock.uptimeMillis();
            long since = lastSampleUptime < 0 ? -1L : uptime - lastSampleUptime;
            context = new SampleContext(sampleCount++, System.currentTimeMillis(), uptime, since);
            lastSampleUptime = uptime;
        }
        return buildSample(context, event, params);
    }
}
