package channel;

/**
 * Channel detection of the scan page: keeps the id of the scan session that detections belong to,
 * set when the scan kernel starts.
 */
public final class ChannelDetectManager {

    private static final ChannelDetectManager INSTANCE = new ChannelDetectManager();

    private volatile String sessionId;

    private ChannelDetectManager() {
    }

    public static ChannelDetectManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new scan session under the given id; the id of an earlier session is replaced. */
    public void init(String sessionId) {
        this.sessionId = sessionId;
    }
}
