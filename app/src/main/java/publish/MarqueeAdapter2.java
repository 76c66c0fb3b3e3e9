package publish;

/**
 * Result of uploading a message video and its cover: the id the video service gave the uploaded
 * video, with which its play address is queried afterwards, and the cover picture's address.
 */
public class MarqueeAdapter2 {

    /** Stays null unless the upload's answer sets it. */
    public String videoId;

    /** Address of the uploaded cover picture; null unless the upload's answer sets it. */
    public String picUrl;
}
