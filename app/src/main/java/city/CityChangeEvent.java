package city;

/** Posted when the user picks another city: regionCode is the code of the chosen region. */
public final class CityChangeEvent {
    private final String regionCode;

    public CityChangeEvent(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
