package search.filter;

/**
 * A filter value shown as a tab or a cell: besides the base entry it carries an image, the
 * tracking data of its exposure and click, and whether its exposure was already reported.
 */
public class PropertyValue extends SearchBaseItem {
    private String image;
    private boolean exposed;
    private TrackInfo2 trackInfo;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public TrackInfo2 getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo2 trackInfo) {
        this.trackInfo = trackInfo;
    }
}
