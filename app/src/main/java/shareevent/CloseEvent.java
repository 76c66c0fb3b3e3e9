package shareevent;

/** Posted to close the share panel, with or without its closing animation. */
public class CloseEvent {
    public final boolean animate;

    public CloseEvent(boolean animate) {
        this.animate = animate;
    }

    public boolean isAnimate() {
        return animate;
    }
}
