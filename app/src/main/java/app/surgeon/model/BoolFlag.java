package app.surgeon.model;

/**
 * Posted to the share page with the choice of what to open next: flag true opens the marketing
 * template, false the plain photo picker.
 */
public final class BoolFlag {
    public final boolean flag;

    public BoolFlag(boolean flag) {
        this.flag = flag;
    }
}
