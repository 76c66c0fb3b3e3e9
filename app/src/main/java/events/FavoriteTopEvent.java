package events;

/**
 * Holds the biz scene of the media capture page last opened, for the parts of the page that read
 * it later (such as the choice of video width). Each launch overwrites it.
 */
public final class FavoriteTopEvent {
    public static String currentBizScene;

    private FavoriteTopEvent() {
    }
}
