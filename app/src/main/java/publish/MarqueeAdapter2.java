package publish;

/**
 * Result of uploading a message video: the id the video service gave the uploaded video, with
 * which its play address is queried afterwards.
 */
public class MarqueeAdapter2 {

    /** Stays null unless the upload's answer sets it. */
    public String videoId;
}
