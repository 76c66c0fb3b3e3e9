package feedback;

import com.alibaba.wireless.net.NetDataListener;

/**
 * Types of the feedback action requests.
 */
public final class FeedbackHandler {

    private FeedbackHandler() {
    }

    /** Receives the result of one feedback action request. */
    public interface FeedbackListener extends NetDataListener {
    }
}
