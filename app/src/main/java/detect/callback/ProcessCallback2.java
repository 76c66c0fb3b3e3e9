/*
 * Implemented by DetectListener, which receives per-frame results and numeric status, phase and
 * event codes, and chooses the action type for a frame.
 */
package detect.callback;

import android.os.Bundle;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

import detect.base.ActionFrame;
import detect.result.DetectResult;

public interface ProcessCallback2 {
    void onFrameResult(long timestamp, DetectResult result);
    void reportStatus(int code, Bundle bundle);
    void reportPhase(int code, Bundle bundle);
    void notifyEvent(int code, Bundle bundle);
    /**
     * Returns the detect type the caller should move to; DetectListener answers DONE or AIMLESS
     * depending on the session phase.
     */
    ABDetectType decideAction(ActionFrame frame, ABDetectType detectType);
}
