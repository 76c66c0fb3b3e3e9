package region;

/** Posted on the EventBus when the user's region (its code) changes, so pages reload for it. */
public class RegionChangedEvent {
    private final String regionCode;

    public RegionChangedEvent(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
