package app.update;

/** Where an update notice came from, as the updaters and the update center name it. */
public final class UpdaterType {
    /** The configuration push (slide) that carries the update notices. */
    public static final String SLIDE = "slide";

    private UpdaterType() {
    }
}
