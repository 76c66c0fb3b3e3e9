package crop;

/**
 * Posted on the event bus when an image search result arrives with the crop regions the server
 * found ("yoloCropRegion") and the one it searched; the result page keeps region as the search's
 * crop, unless one was already set.
 */
public final class CropRegionEvent {
    public final String region;
    public final String checkedRegion;

    public CropRegionEvent(String region, String checkedRegion) {
        this.region = region;
        this.checkedRegion = checkedRegion;
    }
}
