package videoplayer;

/**
 * What a reused video view plays: the video by id or, without one, by address, the business type
 * and tag it is played under, its size and where playback starts (ms). videoId/videoUrl/bizTag
 * are other names of mediaId/mediaUrl/tab.
 */
public class VideoParams {
    private String mediaId;
    private String mediaUrl;
    private String tab;
    private String bizType;
    private int width;
    private int height;
    private int startPosition;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getVideoId() {
        return mediaId;
    }

    public void setVideoId(String videoId) {
        this.mediaId = videoId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoUrl() {
        return mediaUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mediaUrl = videoUrl;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getBizTag() {
        return tab;
    }

    public void setBizTag(String bizTag) {
        this.tab = bizTag;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
