// Stand-in for the auto-size SDK's split-screen policy of large screens (renamed package "largescreen"): it keeps the
// application context and the display rules last received from the remote config. The SDK's activity embedding is
// not present here, so the rules are kept and nothing is split.
package largescreen;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LargeScreenPolicy {

    public static final LargeScreenPolicy INSTANCE = new LargeScreenPolicy();

    private Context context;
    private volatile Map<String, String> rules = Collections.emptyMap();

    private LargeScreenPolicy() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keeps a copy of the display rules given; null keeps none. */
    void updateRules(Map<String, String> newRules) {
        rules = newRules == null ? Collections.<String, String>emptyMap() : new HashMap<>(newRules);
    }
}
