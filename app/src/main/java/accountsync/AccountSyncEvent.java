package accountsync;

/**
 * Posted on the event bus to ask the account sync manager to sync the signed-in account's data
 * again (the workbench posts it when it is shown). It carries nothing.
 */
public final class AccountSyncEvent {
}
