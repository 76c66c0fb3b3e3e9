package common;

/** Posted when the category page's collapsing toolbar shows (true) or hides (false) its scrim. */
public final class ScrimShownEvent {
    public final boolean shown;

    public ScrimShownEvent(boolean shown) {
        this.shown = shown;
    }
}
