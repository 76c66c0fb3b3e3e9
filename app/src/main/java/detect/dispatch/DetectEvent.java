/*
 * Payload for step and action messages. MessageDispatcher2 casts Message.obj to this type for what
 * codes 5 and 6 and passes its three fields to onAction or onStep.
 */
package detect.dispatch;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

public class DetectEvent {
    public ABDetectType type;
    public int progress;
    public int total;

    public DetectEvent(ABDetectType type, int progress, int total) {
        this.total = total;
        this.progress = progress;
        this.type = type;
    }
}
