package app.bar;

/**
 * Posted (sticky) on the event bus once the home bottom bar is laid out, with its height in
 * pixels, so pages can keep their content above it.
 */
public final class HomeBarHeightEvent {
    public final int height;

    public HomeBarHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
