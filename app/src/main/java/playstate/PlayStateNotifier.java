package playstate;

/**
 * Process-wide record of whether a page's video is playing; pages report it as they pause.
 */
public final class PlayStateNotifier {

    private static final PlayStateNotifier INSTANCE = new PlayStateNotifier();

    private volatile boolean playing;

    private PlayStateNotifier() {
    }

    public static PlayStateNotifier getInstance() {
        return INSTANCE;
    }

    public void setState(boolean playing) {
        this.playing = playing;
    }
}
