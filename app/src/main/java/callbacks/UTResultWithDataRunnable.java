/*
 * Delivers a UT data result to a listener when run. Success depends only on whether a data map was
 * supplied at construction.
 */
package callbacks;

import com.taobao.android.abilityidl.ability.IUTResultWithDataEvents;
import com.taobao.android.abilityidl.ability.UTResultWithData;

import java.util.Map;

public final class UTResultWithDataRunnable implements Runnable {
    public final Map data;
    public final IUTResultWithDataEvents events;

    public final void run() {
        UTResultWithData result = new UTResultWithData();
        Map map = this.data;
        // A null map yields success false with no utData. An empty but non-null map still counts
        // as success and is passed through as is.
        if (map != null) {
            result.success = Boolean.TRUE;
            result.utData = map;
        } else {
            result.success = Boolean.FALSE;
        }
        this.events.onResult(result);
    }

    public UTResultWithDataRunnable(IUTResultWithDataEvents events, Map map) {
        this.data = map;
        this.events = events;
    }
}
