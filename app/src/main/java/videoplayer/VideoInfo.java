package videoplayer;

/** The video being shown in the content page: its id, its kind ("video", ...) and the subject type it belongs to. */
public final class VideoInfo {
    public static volatile String id;
    public static volatile String type;
    public static volatile String subjectType;

    private VideoInfo() {
    }
}
