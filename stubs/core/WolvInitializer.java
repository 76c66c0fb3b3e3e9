// Stand-in for the keep-alive daemon SDK's initializer (wolverine: starts helper processes that keep
// the app's process alive). The daemon is not part of this build, so init starts no process and
// keeps nothing alive.
package core;

import android.content.Context;

public final class WolvInitializer {
    private WolvInitializer() {
    }

    public static void init(Context context, boolean debug, String[] processNames) {
    }
}
