package accountsync;

import android.content.Context;

/**
 * Creates the account sync manager once for the process; later calls keep the first one. The
 * context is not kept.
 */
public final class AccountSyncInitializer {
    private AccountSyncInitializer() {
    }

    public static synchronized void init(Context context) {
        if (AccountSyncManager.instance == null) {
            AccountSyncManager.instance = new AccountSyncManager();
        }
    }
}
