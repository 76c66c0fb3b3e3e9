package accountsync;

/**
 * The process's account sync manager; instance stays null until AccountSyncInitializer has run.
 */
public final class AccountSyncManager {
    public static volatile AccountSyncManager instance;

    AccountSyncManager() {
    }
}
