package app.event;

/** Posted when a search keyword leads to a navigation; type says which kind (0: plain jump). */
public final class NavigateEvent {
    public final int type;

    public NavigateEvent(int type) {
        this.type = type;
    }
}
