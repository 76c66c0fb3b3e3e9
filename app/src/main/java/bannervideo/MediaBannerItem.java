package bannervideo;

/**
 * A page of the media banner, as the banner pager asks it whether it can play.
 */
public interface MediaBannerItem {

    /** Whether the page holds media the pager plays when the page is shown (a video). */
    boolean isAvailable();
}
