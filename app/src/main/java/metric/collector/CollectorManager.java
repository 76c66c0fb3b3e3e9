/*
 * A single shared registry of collectors by key; it listens for event 3 and drops every collector
 * switched off in that event's arguments.
 */
package metric.collector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.event.IEventListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CollectorManager implements IEventListener {
    public static final CollectorManager instance = new CollectorManager();
    public final HashMap<String, BaseCollector> collectorsByKey = new HashMap();

    public CollectorManager() {
        // This runs once, when the static instance is created during class initialization.
        EventCenter.b.c(3).addListener(this);
    }

    @Override
    public final void onEvent(int eventId, @NonNull Map<String, ?> args) {
        switch (eventId) {
            case 3:
                Iterator iterator = this.collectorsByKey.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // The value under each key is turned into text, so a missing key reads "null"
                    // and keeps the collector; only the exact value "off" unregisters it.
                    if (TextUtils.equals(String.valueOf(args.get(entry.getKey())), "off")) {
                        ((BaseCollector)entry.getValue()).unregister();
                        // Removing through the iterator avoids a concurrent-modification failure
                        // while the map is being walked.
                        iterator.remove();
                    }
                }
            default:
        }
    }

    /**
     * A second collector under the same key replaces the first in the map without unregistering
     * it.
     */
    public final void register(String key, BaseCollector<?, ?> collector) {
        this.collectorsByKey.put(key, collector);
    }
}
