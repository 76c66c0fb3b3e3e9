package snapshot;

/**
 * One white-page check of a page: the page url, the key its snapshot is stored under, when the
 * check started and how long it may take; the detector fills in the share of the most common
 * pixel in the snapshot and where the snapshot image went.
 */
public class SolneTecEvent {

    public final String pageUrl;
    public final String snapshotKey;
    public final long startTime;
    public final long timeoutMillis;

    public float samePixelRatio;
    public String snapshotImg;

    public SolneTecEvent(String pageUrl, String snapshotKey, long startTime, long timeoutMillis) {
        this.pageUrl = pageUrl;
        this.snapshotKey = snapshotKey;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public float getSamePixelRatio() {
        return samePixelRatio;
    }

    public String getSnapshotImg() {
        return snapshotImg;
    }
}
