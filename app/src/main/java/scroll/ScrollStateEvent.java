package scroll;

/** Posted when a list changes scroll direction; reverse is true while it scrolls back up. */
public class ScrollStateEvent {
    private final boolean reverse;

    public ScrollStateEvent(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isReverse() {
        return reverse;
    }
}
