package solnetec;

/**
 * One page suspected of showing a white screen: the page, an event name that also names the
 * uploaded screenshot, when the page was left and how long it was shown (in milliseconds). The
 * screenshot check adds the share of the dominant colour, and the upload the screenshot's url.
 */
public class SolneTecEvent {

    private final String page;
    private final String name;
    private final long timestamp;
    private final long duration;
    private float pixelRatio;
    private String imageUrl;

    public SolneTecEvent(String page, String name, long timestamp, long duration) {
        this.page = page;
        this.name = name;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public String getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    /** Null unless the screenshot was uploaded. */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
