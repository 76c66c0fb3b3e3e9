// Stand-in for the app-monitor SDK's lookup of stored metric registrations (module + monitor point),
// kept here because it names the tree's RegisterTemp. The SDK's registration store is absent, so no
// registration is ever found.
package app.analytics2;

import monitor.cache.RegisterTemp;

public final class RegisterFactory {
    private RegisterFactory() {
    }

    /** Returns null: nothing is stored to look up. */
    public static RegisterTemp queryRegister(String module, String monitorPoint) {
        return null;
    }
}
