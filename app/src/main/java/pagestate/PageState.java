package pagestate;

/**
 * State of the "last photo" bar of the image search page in this process: its last state code
 * (101 shown, 102 closed; 0 before either) and whether its exposure was already tracked.
 */
public final class PageState {
    public static volatile int lastPhotoState;
    public static volatile boolean photoExposed;

    private PageState() {
    }
}
