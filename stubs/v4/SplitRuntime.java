// Stand-in for the split-install (dynamic feature) SDK's runtime under a renamed package: load() puts an
// installed split into the running app. No split is ever installed here, so a load never succeeds
// (false).
package v4;

import android.content.Context;

public class SplitRuntime {
    private static final SplitRuntime INSTANCE = new SplitRuntime();

    public static SplitRuntime getInstance() {
        return INSTANCE;
    }

    /** verified: whether the split file was just copied and verified; splitName: the split to load. */
    public boolean load(Context context, boolean verified, String splitName) {
        return false;
    }
}
