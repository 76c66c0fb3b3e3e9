package video;

/**
 * What a video player is opened with: the business code, the video (by id, else by url) and its
 * source kind, the frame size in pixels and the position to start at.
 */
public class VideoParams {
    public String bizCode;
    public String videoId;
    public String videoUrl;
    public String videoSource;
    public int width;
    public int height;
    public int startPosition;
}
