package event;

/** Whether the event plugin (and the network config set up with it) has been registered. */
public final class FavoriteTopEvent {
    public static boolean registered;

    private FavoriteTopEvent() {
    }
}
