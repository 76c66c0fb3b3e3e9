package exposure;

/**
 * Resets view exposure tracking: the records seen so far are dropped without being sent, so every
 * view that shows again counts as a new exposure.
 */
public final class ViewExposureTracker {

    private ViewExposureTracker() {
    }

    public static void resetExposure() {
        ViewTrackManager.getInstance().records.clear();
    }
}
