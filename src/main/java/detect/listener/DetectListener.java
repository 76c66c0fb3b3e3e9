/*
 * Turns detector output into session actions. It gates each callback on the session's
 * ABDetectPhase: results at FINISH or later are ignored, early phases gather images and start
 * detection, and the action phase posts progress and picks the next action type. Error and hint
 * codes all pass through routeEvent. Retry errors are recorded and handed to the session, hint
 * codes are posted as bundle messages, and other codes are dropped.
 */
package detect.listener;

import android.os.Bundle;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.service.track.model.TrackLog;

import detect.DetectSession;
import detect.base.DetectorBase;
import detect.base.ActionFrame;
import detect.callback.ProcessCallback2;
import detect.dispatch.BundleMessage;
import detect.result.DetectResult;

public class DetectListener implements ProcessCallback2 {
    public final DetectManager checker;
    public final DetectStateMachine session;
    public final DetectSession tracker;
    public final RPBizConfig config;
    public static final String TAG = "ABDetectListener";

    /**
     * Latches true on the first frame with a detection and stays true until resetFaceSeen is
     * called.
     */
    public boolean faceSeen;

    /**
     * Order matters: the tracker comes from the session, and the config comes from that tracker.
     */
    public DetectListener(DetectStateMachine session) {
        this.session = session;
        this.tracker = session.getDetectSession();
        this.config = this.tracker.getBizConfig();
        this.checker = session.getDetectManager();
        this.faceSeen = false;
    }

    /**
     * Does nothing once the phase reaches FINISH or while it is exactly ACTION_END.
     */
    private void processEvent(int code, Bundle bundle) {
        if (this.session.getPhase().getValue() >= ABDetectPhase.FINISH.getValue()) {

        } else if (this.session.getPhase() == ABDetectPhase.ACTION_END) {

        } else {
            // Code 2 stops detection. The code routed depends on whether the phase had got past
            // ADJUST_END, so a stop during adjustment and a stop during actions are reported
            // apart.
            if (2 == code) {
                this.session.stopDetection();
                if (this.session.getPhase().getValue() <= ABDetectPhase.ADJUST_END.getValue()) {
                    this.routeEvent(-10205, bundle);
                } else {
                    this.routeEvent(-10204, bundle);
                }

            } else {
                // Before ACTION_BEGIN, any other code just nudges the session with a null frame.
                if (this.session.getPhase().getValue() < ABDetectPhase.ACTION_BEGIN.getValue()) {
                    this.session.handleFrame((ActionFrame) null);
                } else {
                    // The Bundle's ecResult string, or an empty string when the key is missing, is
                    // stored on the current action result.
                    ABActionResult actionResult = this.session.getActionResult();
                    if (actionResult != null) {
                        actionResult.setEcResult(bundle.getString("ecResult", ""));
                    }

                    if (this.session.getPhase().getValue() >= ABDetectPhase.ACTION_BEGIN.getValue() && this.session.getPhase().getValue() < ABDetectPhase.FINISH.getValue()) {
                        ABDetectType detectType = this.resolveAction(code, actionResult);
                        this.checker.setActionType(detectType, true, false);
                    }
                }
            }
        }

    }

    @Override
    public void onFrameResult(long timestamp, DetectResult result) {
        if (this.session.getPhase().getValue() >= ABDetectPhase.FINISH.getValue()) {

        } else {
            // Only the first detection flips the flag; later frames leave it as is.
            if (result != null && result.hasDetection() > 0 && !this.faceSeen) {
                this.faceSeen = true;
            }


            // The first frame seen in INIT moves the session into detection before the result is
            // posted.
            if (this.session.getPhase() == ABDetectPhase.INIT) {
                this.startDetection();
            }

            this.session.postMessage(11, result);
            // Phase message 4 is posted only when the config asks for at least one action; with an
            // action count of 0, adjustment ends without it.
            if (this.session.getPhase() == ABDetectPhase.ADJUST_END && this.config.getBiometricsConfig().getActionCount() > 0) {
                DetectStateMachine biz = this.session;
                biz.postPhaseMessage(4, biz.getDetectInfo());
            }

            // Abort and the checker's code are tested in turn. The phase is read again before
            // routing the checker code, so nothing is routed once the phase is at FINISH.
            if (this.session.shouldAbort()) {
                this.session.stopDetection();
                this.routeCode(-10217);
            }

            int code = this.checker.getCheckCode();
            if (code != 0 && this.session.getPhase().getValue() < ABDetectPhase.FINISH.getValue()) {
                this.routeCode(code);
            }

        }
    }

    @Override
    public void reportStatus(int code, Bundle bundle) {
        this.routeEvent(code, bundle);
    }

    /**
     * If a code is both a retry error and a hint, only the retry branch runs.
     */
    public final void routeEvent(int code, Bundle bundle) {
        if (this.checker.isRetryErrorCode(code)) {
            this.tracker.recordError();
            this.session.handleError(code, bundle);
        } else if (this.checker.isHintCode(code)) {
            BundleMessage message = new BundleMessage(code, bundle);
            this.session.postMessage(12, message);
        }

    }

    public final void routeCode(int code) {
        this.routeEvent(code, new Bundle());
    }

    public void resetFaceSeen() {
        this.faceSeen = false;
    }

    @Override
    public ABDetectType decideAction(ActionFrame frame, ABDetectType detectType) {
        DetectorBase images = this.session.getImageHolder();
        // Phase is checked before detectType, so at FINISH or later the answer is DONE whatever
        // type is passed in.
        if (this.session.getPhase().getValue() >= ABDetectPhase.FINISH.getValue()) {
            return ABDetectType.DONE;
        } else if (this.session.getPhase().getValue() < ABDetectPhase.ACTION_BEGIN.getValue()) {
            // Failing to collect images routes -10212 and skips the global and local collection
            // and the phase message.
            if (!this.checker.collectImages(images)) {
                this.routeCode(-10212);
                return ABDetectType.AIMLESS;
            } else {
                this.checker.collectGlobalImage(images);
                this.checker.collectLocalImage(images);
                this.session.postPhaseMessage(3, frame);
                return ABDetectType.AIMLESS;
            }
        } else if (detectType == ABDetectType.KEEP_STILL) {

            return ABDetectType.AIMLESS;
        } else {
            // Between ACTION_BEGIN and FINISH, only the exact ACTION_BEGIN phase posts progress
            // and can finish the action.
            if (this.session.getPhase() != ABDetectPhase.ACTION_BEGIN) {

                return ABDetectType.AIMLESS;
            } else {
                this.session.postPhaseMessage(5, frame);
                if (!this.session.isActionFinished()) {
                    return ABDetectType.AIMLESS;
                } else {

                    return ABDetectType.DONE;
                }
            }
        }
    }

    public void logTrack(TrackLog log) {
        this.tracker.addTrackLog(log);
    }

    @Override
    public void notifyEvent(int code, Bundle bundle) {
        this.routeEvent(code, bundle);
    }

    /**
     * Routes the mapped code for its side effects and ignores the result argument; the new type
     * comes from the session.
     */
    private ABDetectType resolveAction(int code, ABActionResult result) {
        this.routeCode(this.mapErrorCode(code));
        return this.session.getActionType();
    }

    private void startDetection() {
        this.session.setDetectState(1);
        this.session.postPhase(1);
    }

    /**
     * Maps the raw phase code to a routed code: 0 gives -10213, 1 gives -10214, 6 gives -10215,
     * and anything else, for example 3, gives -10219.
     */
    private int mapErrorCode(int code) {
        switch (code) {
            case 0:
                return -10213;
            case 1:
                return -10214;

            case 6:
                return -10215;
            default:
                return -10219;
        }
    }

    /**
     * Phase reports go through the same handling as processEvent, unlike reportStatus and
     * notifyEvent, which route the code straight away.
     */
    @Override
    public void reportPhase(int code, Bundle bundle) {
        this.processEvent(code, bundle);
    }
}
