/*
 * Runs one face liveness session: camera preview frames go to a LivenessDetector, and its
 * callbacks advance a phase number kept in the FaceContext singleton through adjust (1–2), actions
 * (3–4), optional face recognition (5), optional reflection check (7–8) and finish (10000).
 * onPreviewFrame feeds the detector, and onFrameAvailable, selectDetectType and onDetectStatus
 * receive its answers, which then save images, start the next action or end the session. Results
 * build up in a LivenessResult held by FaceContext, images are written encrypted to app storage,
 * and outcomes reach the caller through FaceLivenessListener and AuthResponder. init2, genStrategy
 * and startFaceDetect prepare a session, while stopDetect and destroy end it.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.component.media.MediaController;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.rp.utils.DESCoder;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.common.utils.SignUtils;
import com.alibaba.wireless.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the countdown timer's tick listener, the preview surface callback that delivers camera
 * frames, and the detector's listener, which both reports results and is asked for the next detect
 * type. Most session state lives in the FaceContext singleton rather than in fields, so two
 * instances of this class would read and write the same phase, counters and result.
 */
public class FaceLivenessService implements CountdownTimer.TickListener, CameraSurfaceView.SurfaceCallback, LivenessDetector.DetectListener
{
  /**
   * Binds each spoken prompt to a raw audio resource; getAudioRawId maps detect types onto these
   * entries, and several detect types share one entry.
   */
  enum ActionAudio
  {
    BLINK(R.raw.face_blink),
    MOUTH(R.raw.face_open_mouth),
    POS_PITCH_DOWN(R.raw.face_pitch_up),
    POS_PITCH_UP(R.raw.face_pitch_up),
    POS_YAW(R.raw.face_yaw_left_right);

    /**
     * Resource id later passed to MediaController.play by playAudio.
     */
    int rawID;

    private ActionAudio(int paramInt)
    {
      this.rawID = paramInt;
    }

    public int getRaw()
    {
      return this.rawID;
    }
  }

  /**
   * Callbacks to the UI layer. dispatchError sorts codes so that fatal ones arrive through
   * onError2 and informational ones through onMessage2; onDetectSuccess is posted on the main
   * looper by notifySuccess, right before the response code 0 is sent.
   */
  public static abstract interface FaceLivenessListener
  {
    /**
     * Receives the finished type together with the strategy's action index and action count as
     * read at the moment the action ends.
     */
    public abstract void onActionEnd(LivenessDetector.DetectType paramDetectType, int paramInt1, int paramInt2);

    /**
     * Called from startAction with the new type and the strategy's action index and count, before
     * the detector is switched to that type.
     */
    public abstract void onActionStart(LivenessDetector.DetectType paramDetectType, int paramInt1, int paramInt2);

    public abstract void onAdjustEnd();

    public abstract void onAdjustStart();

    public abstract void onDetectStart();

    public abstract void onDetectSuccess();

    public abstract void onError2(int paramInt, Bundle paramBundle);

    public abstract void onFrame(FaceFrame paramFaceFrame);

    public abstract void onMessage2(int paramInt, Bundle paramBundle);

    public abstract void onReflectStart();

    public abstract void onRecognizeStart();
  }

    /**
     * Used for detector init, file storage under getFilesDir, debug toasts and the preferences
     * file that keeps the reflection fail count across sessions.
     */
    private Context context;

    /**
     * Supplies the auth params, the auth callback consulted before a retry in handleMine, and a
     * cached face recognizer; destroy sets it to null.
     */
    private AuthContext authContext;

    /**
     * Parsed from the auth params in the constructor; its Bundle is read throughout, and
     * notifySuccess rewrites keys in it when a check fails and actionWhileCheckFail asks for a
     * rerun.
     */
    private FaceParamsHelper faceParams;

    /**
     * Taken from the camera on the first frame after startFaceDetect sets it to null, so one
     * session uses one preview size.
     */
    private Camera.Size previewSize;

    /**
     * Optional; every call site checks it for null. init2 reports its failure code only when this
     * is already set.
     */
    private FaceLivenessListener listener;

    /**
     * Debug text built in two halves: landmarks and speed of the first reflection frame, then the
     * final reflection values, which are copied into the result.
     */
    private String reflectLog;

    /**
     * In this class these two vectors are only ever cleared, by clearFrames.
     */
    private Vector<FaceFrame> frames = new Vector<FaceFrame>();

    private Vector<FaceFrame> recognizeFrames = new Vector<FaceFrame>();

    /**
     * Performs the per-frame analysis and calls back into this class as DetectListener; destroy
     * releases it and sets it to null.
     */
    private LivenessDetector detector;

    /**
     * Builds the action list in genStrategy; notifySuccess replaces it when a failed check
     * triggers a rerun with different settings.
     */
    private DetectStrategy strategyGenerator;

    /**
     * Plays prompts; stays null until setMediaService, and playAudio and stopDetect check for
     * that.
     */
    private MediaController mediaService;

    /**
     * Polled in onFrameAvailable; when finished, the strategy and prompt replay stop. Each
     * startFaceDetect resets and restarts it.
     */
    private CountdownTimer timeoutCounter;

    /**
     * Main-looper handler used for prompt replay, the delayed start of the next action,
     * continuous-image results and success callbacks.
     */
    private Handler mainHandler;

    /**
     * Debug-only ring of the last 30 preview frames, written to storage by saveImageHistory when
     * the failure threshold is reached.
     */
    private List<YuvImage> imageHistory = new LinkedList<YuvImage>();

    /**
     * Only cleared, at the start of each session.
     */
    private List<Rect> faceRects = new LinkedList<Rect>();

    /**
     * Reset when the reflection phase begins and only written to the log; nothing else here
     * changes it.
     */
    private int reflectWaitFrames = 0;

    /**
     * Result of the last detector init in init2; stays false when the device check fails or init2
     * returns early.
     */
    private boolean initSuccess = false;

    // Replays the prompt of the current action and schedules itself again
    private Runnable autoAudioRunnable = new Runnable()
    {
        @Override
        public void run() {
            LivenessDetector.DetectType type = FaceContext.getInstance().getStrategy().getCurrentType();
            playAudio(type);
            scheduleAutoAudio();
        }
    };

    /**
     * Receives final result codes (0 after success, 200 after an unexpected exception) and result
     * bundles for continuous images.
     */
    private AuthResponder responseCallback;

    /**
     * Background thread so that face recognition during adjust and phase 5 can run without holding
     * up the frame callback; destroy quits it.
     */
    private HandlerThread recognizeThread;

    private Handler recognizeHandler;

    /**
     * Fed sensor events only while the strategy runs; checkFrame asks it whether the device is
     * shaking.
     */
    private SensorChecker sensorChecker;

    /**
     * Wires the detector, strategy generator, sensor checker, timeout counter and both handlers
     * from the auth params. With a null context or auth context it logs and returns early, leaving
     * all of those fields unset, so callers must pass both non-null because later methods
     * dereference them.
     */
    public FaceLivenessService(Context paramContext, AuthContext paramAuthContext, AuthResponder paramAuthResponder)
    {
        LogUtil.debug("FaceLivenessService", "[FaceLivenessService Constructor] start ...");
        if (paramContext == null)
        {
            LogUtil.e("context is null");
            return;
        }
        if (paramAuthContext == null)
        {
            LogUtil.e("AuthContext is null");
            return;
        }
        this.context = paramContext;
        this.authContext = paramAuthContext;
        this.responseCallback = paramAuthResponder;
        this.faceParams = FaceParamsHelper.explain(paramAuthContext.getAuthParams());
        this.detector = FaceDetectorFactory.createDetector(this.faceParams);
        // Registers this instance so the detector's frame, status and next-type callbacks land in
        // the methods below.
        this.detector.setDetectListener(this);
        this.strategyGenerator = FaceDetectorFactory.createStrategy(this.faceParams);
        this.sensorChecker = new SensorChecker(paramContext);
        // Timeout length comes from K_TIMEOUT in the params, falling back to
        // Setting.DEFAULT_TIMEOUT.
        this.timeoutCounter = new CountdownTimer(this.faceParams.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        this.timeoutCounter.setListener(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Started once here and quit only in destroy; recognizeHandler posts recognition work onto
        // its looper.
        this.recognizeThread = new HandlerThread("face_recognize_thread");
        this.recognizeThread.start();
        this.recognizeHandler = new Handler(this.recognizeThread.getLooper());
        LogUtil.debug("FaceLivenessService", "[FaceLivenessService Constructor] ... end");
    }

    /**
     * Called by the detector for each analysed frame and ignored once the phase reaches 10000. It
     * counts frames in FaceContext state, notes that a face was seen at least once, starts the
     * flow on the first frame while the phase is still 0, lets handleFrame advance the phase
     * machine, and finally applies the timeout.
     */
    @Override
    public void onFrameAvailable(long paramLong, final FaceFrame paramFaceFrame)
    {
        LogUtil.debug("FaceLivenessService", "[onFrameDetected] start ... --time: "+paramLong);
        if (FaceContext.getInstance().getStrategy().getPhase() < 10000)
        {
            // This counter is reset to 0 by startAction and recordStartLiveness and is reported as
            // frm_c in the action and adjust events.
            FaceContext.getInstance().setState(1 + FaceContext.getInstance().getState());
            if (paramFaceFrame.facesDetected() > 0) {
                LogUtil.debug("FaceLivenessService", "... run onFrameDetected: phase=" + FaceContext.getInstance().getStrategy().getPhase() + ", facesDetected="+ paramFaceFrame.facesDetected() + ",left="+ paramFaceFrame.getFaceSize().left + ",top="+ paramFaceFrame.getFaceSize().top + ",w="+ paramFaceFrame.getFaceSize().width() + ",h="+ paramFaceFrame.getFaceSize().height() + ",q="+ paramFaceFrame.getFaceQuality() + ",mBlur="+ paramFaceFrame.getDetectInfo().getMotionBlur() + ",gBlur="+ paramFaceFrame.getDetectInfo().getGaussianBlur() + ",facespeed="+ paramFaceFrame.getDetectInfo().getFaceSpeed());
            }
            if ((paramFaceFrame != null) && (paramFaceFrame.facesDetected() > 0) && (!FaceContext.getInstance().isFaceDetected())) {
                FaceContext.getInstance().setFaceDetected(true);
            }
            // Phase 0 exists only before startDetect runs; startDetect moves it to 1 (adjust) or 3
            // (first action), so this normally fires once per session.
            if (FaceContext.getInstance().getStrategy().getPhase() == 0) {
                startDetect();
            }
            handleFrame(paramFaceFrame);
            // Expiry here only stops the strategy and prompt replay; the error codes 1058 and 1059
            // come from the detector's TIMEOUT status in onDetectStatus.
            if (this.timeoutCounter.isFinished())
            {
                LogUtil.i("isTimeOut true");
                FaceContext.getInstance().getStrategy().stop();
                stopAutoAudio();
            }
            LogUtil.debug("FaceLivenessService", "[onFrameDetected] ... end");
        }
    }

    /**
     * Asked by the detector after a successful detection which type to look for next. In action
     * phases it finishes the action; before that it finishes the adjust step; after phase 10000 or
     * on any throwable it answers DONE so the detector stops choosing new work.
     */
    @Override
    public LivenessDetector.DetectType selectDetectType(FaceFrame frame, LivenessDetector.DetectType lastDetectType)
    {
        LivenessDetector.DetectType nextType;
        try {
            LogUtil.debug("FaceLivenessService",
                    "[onDetectSuccess] start ... --currentPhase: " + FaceContext.getInstance().getStrategy().getPhase());
            if (FaceContext.getInstance().getStrategy().getPhase() < 10000) {
                if (FaceContext.getInstance().getStrategy().getPhase() >= 3) {
                    // A KEEP_STILL success during action phases does not end an action, so the
                    // detector just idles with AIMLESS.
                    if (lastDetectType == LivenessDetector.DetectType.KEEP_STILL) {
                        nextType = LivenessDetector.DetectType.AIMLESS;
                    } else {
                        // Any non-DONE answer from endAction becomes AIMLESS because the next real
                        // action is started by processDetect's delayed runnable through
                        // startAction, which sets the detector type itself.
                        nextType = endAction(frame);
                        LogUtil.debug("FaceLivenessService", "[onDetectSuccess] ... end");
                        if (nextType != LivenessDetector.DetectType.DONE) {
                            nextType = LivenessDetector.DetectType.AIMLESS;
                        } else {
                            // On the final action the processed bitmap of this frame is kept in
                            // FaceContext for the UI.
                            FaceContext.getInstance().setBitmap(
                                    BitmapProcessor2.process(FaceImageUtil.getImageFromFaceFrame(frame)));
                        }
                    }
                } else if (saveQualityImage(this.detector)) {
                    // Global and local images are best-effort here; their return values do not
                    // affect the outcome.
                    saveGlobalImage(this.detector);
                    saveLocalImage(this.detector);
                    nextType = endAdjust(frame);
                } else {
                    reportDetectError(1005);
                    nextType = LivenessDetector.DetectType.AIMLESS;
                }
            } else {
                nextType = LivenessDetector.DetectType.DONE;
            }
        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            EventReporter.getInstance().report(e);
            nextType = LivenessDetector.DetectType.DONE;
        }
        return nextType;
    }

    /**
     * Receives detection failures and status codes. After finish they are ignored; a detector
     * timeout stops everything and raises a fatal error; other failures count toward the failure
     * threshold only during an action.
     */
    @Override
    public void onDetectStatus(int paramInt, Bundle paramBundle)
    {
        LogUtil.debug("FaceLivenessService", "[onDetectFailed] start ... --type: "+paramInt);
        if (FaceContext.getInstance().getStrategy().getPhase() >= 10000)
        {
            LogUtil.debug("FaceLivenessService", "... onDetectFailed after finish");
        }
        else if (LivenessDetector.DetectFailedType.TIMEOUT.getValue() == paramInt)
        {
            EventReporter.getInstance().report("10032", paramBundle);
            FaceContext.getInstance().getStrategy().stop();
            stopAutoAudio();
            if (FaceContext.getInstance().getStrategy().getPhase() <= 2) {
                dispatchError(1058, new Bundle());
            } else {
                dispatchError(1059, new Bundle());
            }
        }
        else
        {
            // Failures during adjust are not counted; dropping the current frame means endAction
            // will save a fresh quality image later.
            if (FaceContext.getInstance().getStrategy().getPhase() < 3)
            {
                LogUtil.debug("FaceLivenessService", "... run  < FaceContext.PHASE_ACTION_BEGIN - failed");
                FaceContext.getInstance().setCurrentFrame(null);
                return;
            }
            // Phase 4 is the short gap between endAction and the next startAction, when failures
            // are ignored.
            if (FaceContext.getInstance().getStrategy().getPhase() == 4) {
                LogUtil.debug("FaceLivenessService", "... run  = FaceContext.PHASE_ACTION_END - failed");
                return;
            }
            LogUtil.debug("FaceLivenessService",
                    "... run onDetectFailed: DetectFailedType: " + paramInt + " phase: " + FaceContext.getInstance().getStrategy().getPhase()
                            + " everdetect: " + FaceContext.getInstance().isFaceDetected() + " mineTimes: "
                            + FaceContext.getInstance().getTrackCount());
            if ((FaceContext.getInstance().getStrategy().getPhase() >= 3) && (FaceContext.getInstance().getStrategy().getPhase() < 10000)) {
                // handleMine returns the current type when below threshold, so the detector is set
                // to the same type again without a reset, or DONE after the threshold has ended
                // the session.
                changeDetectType2(handleMine(paramInt, paramBundle), false);
            }
            LogUtil.debug("FaceLivenessService", "[onDetectFailed] ... end");
        }
    }

    /**
     * Forwards the code and bundle to dispatchError unchanged, so isFatalCode and isMessageCode
     * decide whether the listener sees an error, a message or nothing.
     */
    @Override
    public void onDetectSuccess(int paramInt, Bundle paramBundle)
    {
        LogUtil.debug("FaceLivenessService", "[onError] start ... --errorCode: "+paramInt+" data: "+paramBundle);
        dispatchError(paramInt, paramBundle);
        LogUtil.debug("FaceLivenessService", "[onError] ... end");
    }

    /**
     * Same path as onDetectSuccess: the code is routed through dispatchError.
     */
    @Override
    public void onDetectError2(final int paramInt, final Bundle paramBundle)
    {
        LogUtil.debug("FaceLivenessService", "[onMessage] start ... --msgCode: "+paramInt+" message: "+paramBundle);
        dispatchError(paramInt, paramBundle);
        LogUtil.debug("FaceLivenessService", "[onMessage] ... end");
    }

    @Override
    public void onSurfaceCreated()
    {
    }

    /**
     * Marks FaceContext as processing once the preview surface has a size; the width and height
     * are not used.
     */
    @Override
    public void onSurfaceChanged(final int paramInt1, final int paramInt2)
    {
        LogUtil.debug("FaceLivenessService", "[surfaceChanged] start ...");
        FaceContext.getInstance().setProcessing(true);
        LogUtil.debug("FaceLivenessService", "[surfaceChanged] ... end");
    }

    @Override
    public void onSurfaceDestroyed()
    {
    }

    @Override
    public void onPreviewStopped()
    {
    }

    /**
     * Entry point for every camera frame. The frame goes to the detector only while the strategy
     * runs, more than 200 ms have passed since the session began and the phase is below 10000; the
     * continuous-image capture is tried on every frame either way. Throwables are logged and
     * reported but no response is sent.
     */
    @Override
    public void onPreviewFrame(final byte[] paramArrayOfByte, final Camera paramCamera)
    {
        try {
            // A null buffer raises fatal code 1073, which stops detection through dispatchError.
            if (paramArrayOfByte == null) {
                LogUtil.e("+++++++---------- yuv is null");
                reportDetectError(1073);
                return;
            }
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] start ...");
            boolean bool = false;
            if (this.previewSize == null) {
                this.previewSize = paramCamera.getParameters().getPreviewSize();
            }
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- isRunning: "+FaceContext.getInstance().getStrategy().isRunning());
            // Lines with this debug tag only log the gate conditions evaluated below.
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- time:"+(System.currentTimeMillis() - FaceContext.getInstance().getLivenessResult().getBt() > 200L));
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- Phase:"+(FaceContext.getInstance().getStrategy().getPhase() < 10000));
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- getCurrentPhase:"+FaceContext.getInstance().getStrategy().getPhase());
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] +++++++++++-------------------- FaceContext.PHASE_FINISH:10000");
            long cur = System.currentTimeMillis();

            // Example: with a session start bt of 1000 ms, frames at 1100 and 1200 ms skip
            // detection and the first frame after 1200 ms is analysed.
            if ((FaceContext.getInstance().getStrategy().isRunning()) && (
                            cur - FaceContext.getInstance().getLivenessResult().getBt() > 200L) && (
                            FaceContext.getInstance().getStrategy().getPhase() < 10000)) {
                LogUtil.debug("FaceLivenessService",
                        "... run yuv width: " + this.previewSize.width + " height: " + this.previewSize.height + " rotationAngle: " + FaceContext.getInstance().getStrategy().getRotationAngle());
                // In debug builds the raw frame is kept before detection so the last 30 frames can
                // be dumped if the failure threshold is reached.
                if (Setting.DEBUG) {
                    recordImageHistory(paramArrayOfByte, this.previewSize.width, this.previewSize.height, FaceContext.getInstance().getStrategy().getRotationAngle());
                }
                // A false return is only logged; the frame still counts as detected for the
                // dimension swap below.
                if (!this.detector.doDetect(paramArrayOfByte, this.previewSize.width, this.previewSize.height, FaceContext.getInstance().getStrategy().getRotationAngle())) {
                    LogUtil.debug("FaceLivenessService", "... run onPreviewFrame doDetect failed");
                }
                bool = true;
                LogUtil.debug("FaceLivenessService", "... run mDetector.doDetect end");
            }
            int rotate = FaceContext.getInstance().getStrategy().getRotationAngle();
            int width = this.previewSize.width;
            int height = this.previewSize.height;
            // When the detector ran and the rotation is 90 or 270, the continuous capture gets
            // width and height swapped and angle 0; e.g. a 640x480 preview at 90 degrees becomes
            // 480x640 at 0. Without detection the raw size and angle pass through.
            if ((bool) && ((rotate == 90) || (rotate == 270))) {
                width = this.previewSize.height;
                height = this.previewSize.width;
                rotate = 0;
            }
            doDetectContinue2(paramArrayOfByte, width, height, rotate);
            LogUtil.debug("FaceLivenessService", "[onPreviewFrame] ... end");
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
        }
    }

    /**
     * Surface errors are routed like detector errors, so only codes listed in isFatalCode or
     * isMessageCode reach the listener.
     */
    @Override
    public void onSurfaceError(int paramInt)
    {
        LogUtil.debug("FaceLivenessService", "[onSurfaceError] start ... --errorCode: "+paramInt);
        reportDetectError(paramInt);
        LogUtil.debug("FaceLivenessService", "[onSurfaceError] ... end");
    }

    @Override
    public void onTick(int paramInt)
    {
    }

    /**
     * Prepares the detector from the params. It returns false only when the device check fails; it
     * returns true when there are no params and also when detector init fails, so callers must
     * read isInitSuccess to know whether detection can work. setListener must run first for the
     * init failure code 1009 to reach anyone.
     */
    public boolean init2()
    {
        LogUtil.debug("FaceLivenessService", "[init] start ...");
        this.initSuccess = false;
        Bundle localBundle = new Bundle();
        // A failed device check leaves initSuccess false and skips detector init entirely.
        if (!DeviceChecker.check())
        {
            this.initSuccess = false;
            return false;
        }
        boolean bool2;
        if (this.faceParams != null)
        {
            // A params helper with no Bundle returns true without initialising the detector, so
            // isInitSuccess stays false.
            if (this.faceParams.getParams() == null) {
                return true;
            }
            int actionCount = this.faceParams.getParams().getInt("KEY_ACTION_COUNT", 2);

            // With recognition on and fewer than two actions, the detector gets a valid region
            // limited to 10%–90% vertically.
            if ((this.faceParams.getParams().getBoolean("K_FACE_R_ENABLE", false)) && (actionCount < 2))
            {
                localBundle.putFloat("validRegionTop", 0.1F);
                localBundle.putFloat("validRegionBottom", 0.9F);
            }
            localBundle.putBoolean("K_DETECT_WRONG_ACTION", this.faceParams.getParams().getBoolean("K_DETECT_WRONG_ACTION", true));
            localBundle.putBoolean("detectOcclusion", this.faceParams.getParams().getBoolean("detectOcclusion", true));
            localBundle.putBoolean("enableRecap", this.faceParams.getParams().getBoolean("enableRecap", false));
            // The reflection distance threshold is forwarded only when reflection is enabled and
            // the key exists; otherwise the detector uses its own default.
            if ((this.faceParams.getParams().getBoolean("enableReflect", false)) && (this.faceParams.getParams().containsKey("reflectDistanceThreshold"))) {
                localBundle.putFloat("reflectDistanceThreshold", this.faceParams.getParams().getFloat("reflectDistanceThreshold"));
            }
            // Absent keys read as false and 0, the Bundle defaults.
            localBundle.putBoolean("K_LESS_IMAGE_MODE", this.faceParams.getParams().getBoolean("K_LESS_IMAGE_MODE"));
            localBundle.putInt("K_LESS_IMAGE_SIZE", this.faceParams.getParams().getInt("K_LESS_IMAGE_SIZE"));

            // Init is tried a second time if the first attempt fails.
            boolean bool1 = this.detector.init(this.context, localBundle);
            if (!bool1) {
                bool1 = this.detector.init(this.context, localBundle);
            }
            if ((!bool1) && (this.listener != null))
            {
                reportDetectError(1009);
                LogUtil.debug("FaceLivenessService", "... face detect error: init");
            }
            // Only this assignment can set initSuccess to true.
            this.initSuccess = bool1;
            bool2 = true;
            LogUtil.debug("FaceLivenessService", "[init] ... end --isInitSuc: "+bool1);
            return bool2;
        }
        bool2 = true;
        return bool2;
    }

    public boolean isInitSuccess()
    {
        return this.initSuccess;
    }

    public void setListener(FaceLivenessListener paramFaceLivenessListener)
    {
        LogUtil.debug("FaceLivenessService", "[setListener] start ...");
        this.listener = paramFaceLivenessListener;
        LogUtil.debug("FaceLivenessService", "[setListener] ... end");
    }

    public void setMediaService(MediaController paramMediaService)
    {
        LogUtil.debug("FaceLivenessService", "[setMediaService] start ...");
        this.mediaService = paramMediaService;
        LogUtil.debug("FaceLivenessService", "[setMediaService] ... end");
    }

    /**
     * Builds the action list from KEY_ACTION_COUNT (default 2) and stores it in the shared
     * strategy, which startActionDetect and later endAction walk through. startFaceDetect resets
     * the context but keeps this list.
     */
    public void genStrategy() {
        LogUtil.debug("FaceLivenessService", "[genStrategy] start ...");
        List<LivenessDetector.DetectType> localList = this.strategyGenerator.generate(getParamsOrDefault().getParams().getInt("KEY_ACTION_COUNT", 2));
        // When the adjust step is skipped, the first action is swapped for its still variant, e.g.
        // [BLINK, POS_YAW] becomes [BLINK_STILL, POS_YAW]; both pitch directions map to
        // PITCH_STILL and other types stay as they are.
        if ((!getParamsOrDefault().getParams().getBoolean("KEY_STEP_ADJUST", true)) && (localList.size() > 0)) {
            LivenessDetector.DetectType localDetectType = localList.get(0);

            if (localDetectType == LivenessDetector.DetectType.BLINK) {
                localDetectType = LivenessDetector.DetectType.BLINK_STILL;
            } else if (localDetectType == LivenessDetector.DetectType.MOUTH) {
                localDetectType = LivenessDetector.DetectType.MOUTH_STILL;
            } else if (localDetectType == LivenessDetector.DetectType.POS_YAW) {
                localDetectType = LivenessDetector.DetectType.YAW_STILL;
            } else if (localDetectType == LivenessDetector.DetectType.POS_PITCH) {
                localDetectType = LivenessDetector.DetectType.PITCH_STILL;
            } else if ((localDetectType == LivenessDetector.DetectType.POS_PITCH_UP) || (localDetectType == LivenessDetector.DetectType.POS_PITCH_DOWN)) {
                localDetectType = LivenessDetector.DetectType.PITCH_STILL;
            }
            localList.set(0, localDetectType);
        }
        FaceContext.getInstance().getStrategy().setActions(localList);
        LogUtil.debug("FaceLivenessService", "[genStrategy] ... end");
    }

    /**
     * Starts or restarts a session: clears per-session state, creates a new LivenessResult with
     * ids and start time, puts the detector into AIMLESS with a full reset, and starts the
     * timeout. The first frame then triggers startDetect through onFrameAvailable.
     */
    public void startFaceDetect()
    {
        LogUtil.debug("FaceLivenessService", "[startFaceDetect] start ...");
        // Cleared so onPreviewFrame reads the preview size again from the camera.
        this.previewSize = null;
        this.timeoutCounter.reset();
        // The context is reset while keeping the strategy's action list, then the strategy's own
        // progress is reset, so genStrategy does not have to run again.
        FaceContext.getInstance().resetKeepingStrategy();
        FaceContext.getInstance().getStrategy().reset();
        this.timeoutCounter.start();
        this.faceRects.clear();
        // The new result replaces the old one, so images, actions and recognition results from a
        // previous attempt are dropped.
        LivenessResult localLivenessResult = new LivenessResult();
        localLivenessResult.setBt(System.currentTimeMillis());
        localLivenessResult.setAid(getParamsOrDefault().getAppID());
        localLivenessResult.setDid(getParamsOrDefault().getDeviceID());
        localLivenessResult.setSid(getParamsOrDefault().getSceneID());
        localLivenessResult.setUid(getParamsOrDefault().getUserID());
        localLivenessResult.setQi(new ImageResult());
        // This id, k, is also the key for every image file encrypted in this session.
        localLivenessResult.setK(generateLivenessId());
        // Local timestamp down to milliseconds, e.g. 20240101093015123 for 09:30:15.123.
        localLivenessResult.setLid(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        FaceContext.getInstance().setLivenessResult(localLivenessResult);
        // The only call that passes reset=true, so the detector's internal state is cleared only
        // when a session starts.
        changeDetectType2(LivenessDetector.DetectType.AIMLESS, true);
        if (this.faceParams.getParams().getBoolean("enableRecap", false)) {
            CleanupHelper.getInstance().start();
        }
        // Polls up to 50 times at 100 ms (about 5 s) for FaceContext to report finished; the start
        // event is recorded only if that happens, and an interrupt ends the wait early.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    for (int i = 0; i < 50; i++)
                    {
                        if (FaceContext.getInstance().isFinished()) {
                            break;
                        }
                        Thread.sleep(100L);
                    }
                }
                catch (InterruptedException localInterruptedException)
                {
                    LogUtil.error("FaceLivenessService", localInterruptedException);
                }
                if (!FaceContext.getInstance().isFinished()) {
                    return;
                }
                recordStartLiveness();
            }
        }).start();
        LogUtil.debug("FaceLivenessService", "[startFaceDetect] ... end");
    }

    /**
     * Counts a retry in both the result and FaceContext's frame count, then either starts a new
     * session or, once the count exceeds K_RT_THRESHOLD, ends with fatal code 1024.
     */
    public void restartDetect() {
        LogUtil.debug("FaceLivenessService", "[restartDetect] start ...");
        FaceContext.getInstance().getLivenessResult().increaseRetryTime();
        LogUtil.debug("FaceLivenessService", "... restartFaceDetect, livenessResult.rt=" + FaceContext.getInstance().getLivenessResult().getRt());
        FaceContext.getInstance().setFrameCount(1 + FaceContext.getInstance().getFrameCount());
        // Example: with K_RT_THRESHOLD 3, the restart that raises the count from 3 to 4 fails. An
        // absent key reads as 0, so then the first restart already fails.
        if (FaceContext.getInstance().getFrameCount() > this.getParamsOrDefault().getParams().getInt("K_RT_THRESHOLD")) {
            reportDetectError(1024);
        } else {
            LogUtil.debug("FaceLivenessService", "[restartDetect] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++");
            startFaceDetect();
            LogUtil.debug("FaceLivenessService", "[restartDetect] ... end");
        }
    }

    /**
     * Stops the strategy, timeout, prompt replay and any playing audio; throwables are logged and
     * reported so callers such as dispatchError continue normally.
     */
    public void stopDetect()
    {
        LogUtil.debug("FaceLivenessService", "[stopDetect] start ...");
        try {
            FaceContext.getInstance().getStrategy().stop();
            if (this.timeoutCounter != null) {
                this.timeoutCounter.stop();
            }
            stopAutoAudio();
            if (this.mediaService != null) {
                this.mediaService.stop();
            }
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
        }
        LogUtil.debug("FaceLivenessService", "[stopDetect] ... end");
    }

    /**
     * Tears down in order: frames, then the running session, then the detector and strategy, then
     * references and the recognition thread. The instance is not meant for reuse afterwards
     * because the detector and listener are gone.
     */
    public void destroy()
    {
        LogUtil.debug("FaceLivenessService", "[destroy] start ...");
        clearFrames();
        stopDetect();
        if (this.detector != null)
        {
            this.detector.release();
            this.detector = null;
        }
        FaceContext.getInstance().getStrategy().release();
        this.authContext = null;
        this.mediaService = null;
        if (this.timeoutCounter != null) {
            this.timeoutCounter.setListener(null);
        }
        // With the runnable nulled, callbacks already posted to mainHandler cannot be matched by
        // it any more.
        this.autoAudioRunnable = null;
        this.listener = null;
        if (this.recognizeThread != null) {
            this.recognizeThread.quit();
        }
        LogUtil.debug("FaceLivenessService", "[destroy] ... end");
    }

    /**
     * Sensor events reach the checker only while the strategy is running, so shake state reflects
     * the active session.
     */
    public void onSensorChanged(SensorEvent paramSensorEvent) {
        LogUtil.debug("FaceLivenessService", "[onSensorChanged] start ...");
        if (FaceContext.getInstance().getStrategy().isRunning()) {
            this.sensorChecker.onSensorChanged(paramSensorEvent);
        }
        LogUtil.debug("FaceLivenessService", "[onSensorChanged] ... end");
    }

    /**
     * Called once per session from onFrameAvailable at phase 0. With KEY_STEP_ADJUST true (the
     * default) the user first holds still; otherwise the first action starts at once. A throwable
     * sends response 200.
     */
    private void startDetect()
    {
        try
        {
            LogUtil.debug("FaceLivenessService", "[doDetectStart] start ...");
            if (this.listener != null) {
                this.listener.onDetectStart();
            }
            if (!getParamsOrDefault().getParams().getBoolean("KEY_STEP_ADJUST", true)) {
                startActionDetect();
            } else {
                startAdjust();
            }
            LogUtil.debug("FaceLivenessService", "[doDetectStart] ... end");
        }
        catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
    }

    /**
     * Enters phase 1 and puts the detector in KEEP_STILL; success arrives in selectDetectType,
     * which calls endAdjust.
     */
    private void startAdjust() {
        try {
            LogUtil.debug("FaceLivenessService", "[doAdjustStart] start ...");
            FaceContext.getInstance().getStrategy().setPhase(1);
            Bundle localBundle = new Bundle();
            // aju_c is one more than FaceContext's frame count, which restartDetect increments, so
            // it reports which attempt this adjust belongs to.
            localBundle.putInt("aju_c", 1 + FaceContext.getInstance().getFrameCount());
            EventReporter.getInstance().report("10004", localBundle);
            changeDetectType2(LivenessDetector.DetectType.KEEP_STILL, false);
            LogUtil.debug("FaceLivenessService", "... CurrentPhase: " + FaceContext.getInstance().getStrategy().getPhase());
            if (this.listener != null) {
                this.listener.onAdjustStart();
            }
            LogUtil.debug("FaceLivenessService", "[doAdjustStart] ... end");
        } catch (Throwable localThrowable) {
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
    }

    /**
     * Returns the parsed params, or a fresh default helper on every call when none were parsed;
     * nothing written to that default is kept.
     */
    private FaceParamsHelper getParamsOrDefault() {
        FaceParamsHelper faceParamsHelper;
        if (this.faceParams != null) {
            faceParamsHelper = this.faceParams;
        } else {
            faceParamsHelper = new FaceParamsHelper();
            faceParamsHelper.initDefault();
        }
        return faceParamsHelper;
    }

    /**
     * Runs after each action ends. When the strategy's current type is DONE it finishes the
     * session, or branches to recognition retry or the reflection phase; otherwise it starts the
     * next action 100 ms later.
     */
    private void processDetect() {
        LogUtil.debug("FaceLivenessService", "[detectProcess] start ...");
        final DetectType localDetectType = FaceContext.getInstance().getStrategy().getCurrentType();
        LogUtil.debug("FaceLivenessService", "... current action type is "+localDetectType);
        if (localDetectType == DetectType.DONE) {
            if (hasQualityImage()) {
                // Recognition retry applies only when recognition and retry are both on and the
                // recorded result is 0 (below threshold); phase 5 then gets up to 3 s in
                // handleFrame.
                if ((this.faceParams.getParams().getBoolean("K_FACE_R_ENABLE")) && (this.faceParams.getParams().getBoolean("KEY_FACE_RECOGNIZE_RETRY")) && (FaceContext.getInstance().getLivenessResult().getRecognizeResult() == 0))
                {
                    startRecognize();
                    return;
                }
                if (getParamsOrDefault().getParams().getBoolean("enableReflect", false)) {
                    // Reflection needs illuminance in range; otherwise the value is stored, the
                    // adjust code set to 102 and success reported without a reflection check.
                    if (isIlluminanceOk()) {
                        startReflectPhase();
                    } else {
                        FaceContext.getInstance().getLivenessResult().setIlluminance(FaceContext.getInstance().getAccelY());
                        FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(102);
                        notifySuccess();
                    }
                }
                else
                {
                    notifySuccess();
                }
            } else {
                LogUtil.debug("FaceLivenessService", "... run not have quality frame()");
                // Reaching the end without a saved quality image path ends the session with fatal
                // code 1005.
                reportDetectError(1005);
            }
        }
        LogUtil.debug("FaceLivenessService", "... run detectProcess--");
            // Also posted when the type is DONE, but the run method then does nothing; the delay
            // lets endAction finish and return to the detector before the next action changes its
            // type.
            mainHandler.postDelayed(new Runnable()
        {
            public void run() {
                if ((localDetectType != LivenessDetector.DetectType.DONE) && (FaceContext.getInstance().getStrategy().isRunning())) {
                    startAction(localDetectType);
                }
            }
        }, 100L);
        LogUtil.debug("FaceLivenessService", "[detectProcess] ... end");
    }

    /**
     * Enters phase 7, in which handleFrame waits for a still, open-eyed face before
     * startReflectDetect2 moves to phase 8; the clock and speed history start fresh here.
     */
    private void startReflectPhase()
    {
        LogUtil.debug("FaceLivenessService", "[doReflectDetectStart] start ...");
        this.reflectWaitFrames = 0;
        FaceContext.getInstance().getStrategy().setPhase(7);
        FaceContext.getInstance().setLastTime(System.currentTimeMillis());
        FaceContext.getInstance().clearAngles();
        LogUtil.debug("FaceLivenessService", "[doReflectDetectStart] ... end");
    }

    /**
     * Enters phase 5 and records the start time that handleFrame compares against its 3 s limit.
     */
    private void startRecognize() {
        LogUtil.debug("FaceLivenessService", "[doRecognizeStart] start ...");
        FaceContext.getInstance().getStrategy().setPhase(5);
        FaceContext.getInstance().setStartTime(System.currentTimeMillis());
        if (this.listener != null) {
            this.listener.onRecognizeStart();
        }
        LogUtil.debug("FaceLivenessService", "[doRecognizeStart] ... end");
    }

    /**
     * The four saveXImageData helpers share a pattern: take the existing ImageResult for their
     * slot from the shared result or create one, write the file under a fixed tag, and attach the
     * entry to the result only when the write succeeded. Origin and quality images are JPEG,
     * global and local PNG.
     */
    private void saveOriginImageData(LivenessResult paramLivenessResult, byte[] data) {
        LogUtil.debug("FaceLivenessService", "[saveOriginImageData] start ...");
        if (data == null) {
            LogUtil.debug("FaceLivenessService", "... Save origin image fail imageData=null");
            return;
        }
        ImageResult localImageResult = FaceContext.getInstance().getLivenessResult().getOi();
        if (localImageResult == null) {
            localImageResult = new ImageResult();
        }
        if (saveDataToImageResult(data, paramLivenessResult.getK(), "origin", localImageResult)) {
            paramLivenessResult.setOi(localImageResult);
        } else {
            LogUtil.debug("FaceLivenessService", "... Save origin image fail:" + localImageResult);
        }
        LogUtil.debug("FaceLivenessService", "[saveOriginImageData] ... end");
    }

    /**
     * Writes the best-quality image under the tag best; the slot normally exists because
     * startFaceDetect creates it.
     */
    private void saveQualityImageData(LivenessResult paramLivenessResult, byte[] data)
    {
        LogUtil.debug("FaceLivenessService", "[saveQualityImageData] start ...");
        if (data == null) {
            LogUtil.debug("FaceLivenessService", "... Save best quality image  fail imageData=null");
            return;
        }
        ImageResult localImageResult = FaceContext.getInstance().getLivenessResult().getQi();
        if (localImageResult == null) {
            localImageResult = new ImageResult();
        }
        if (saveDataToImageResult(data, paramLivenessResult.getK(), "best", localImageResult)) {
            paramLivenessResult.setQi(localImageResult);
        } else {
            LogUtil.debug("FaceLivenessService", "... Save best quality image fail:" + localImageResult);
        }
        LogUtil.debug("FaceLivenessService", "[saveQualityImageData] ... end");
    }

    /**
     * Writes the global image as PNG under the tag global.
     */
    private void saveGlobalImageData(LivenessResult paramLivenessResult, byte[] data) {
        LogUtil.debug("FaceLivenessService", "[saveGlobalImageData] start ...");
        if (data == null) {
            LogUtil.debug("FaceLivenessService", "... Save global image fail imageData=null");
            return;
        }
        ImageResult localImageResult = FaceContext.getInstance().getLivenessResult().getGi();
        if (localImageResult == null) {
            localImageResult = new ImageResult();
        }
        if (saveImageToFile(data, paramLivenessResult.getK(), "global", localImageResult, ".png")) {
            paramLivenessResult.setGi(localImageResult);
        } else {
            LogUtil.debug("FaceLivenessService", "... Save global image fail:" + localImageResult);
        }
        LogUtil.debug("FaceLivenessService", "[saveGlobalImageData] ... end");
    }

    /**
     * Writes the local image as PNG under the tag local.
     */
    private void saveLocalImageData(LivenessResult paramLivenessResult, byte[] data) {
        LogUtil.debug("FaceLivenessService", "[saveLocalImageData] start ...");
        if (data == null) {
            LogUtil.debug("FaceLivenessService", "... Save local image fail imageData=null");
            return;
        }
        ImageResult localImageResult = FaceContext.getInstance().getLivenessResult().getLi();
        if (localImageResult == null) {
            localImageResult = new ImageResult();
        }
        if (saveImageToFile(data, paramLivenessResult.getK(), "local", localImageResult, ".png")) {
            paramLivenessResult.setLi(localImageResult);
        } else {
            LogUtil.debug("FaceLivenessService", "... Save local image fail:" + localImageResult);
        }
        LogUtil.debug("FaceLivenessService", "[saveLocalImageData] ... end");
    }

    /**
     * JPEG variant of saveImageToFile, used for origin, best, action and continuous images.
     */
    private boolean saveDataToImageResult(byte[] data, String paramString1, String paramString2, ImageResult paramImageResult) {
        LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] start ...");
        return saveImageToFile(data, paramString1, paramString2, paramImageResult, ".jpeg");
    }

    /**
     * Encrypts the bytes with a key from the liveness id, sets the path on the ImageResult and
     * writes the file. On success it stores a hash of the unencrypted bytes and sets Dt to 0; on
     * failure the path stays set but the method returns false.
     */
    private boolean saveImageToFile(byte[] data, String paramString1, String paramString2, ImageResult paramImageResult, String paramString3) {
        byte[] arrayOfByte = encryptImage(paramString1, data);
        boolean bool = false;
        // Example: tag best gives getFilesDir()/MD5(best).jpeg, so every session with the same tag
        // writes to the same file and replaces the previous one.
        paramImageResult.setP(this.context.getFilesDir().toString() + "/" + SignUtils.MD5(paramString2) + paramString3);
        if (FileUtil.save(new File(paramImageResult.getP()), arrayOfByte)) {
            paramImageResult.setD(ImageHasher.hash(data));
            paramImageResult.setDt(0);
            bool = true;
            LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] end --with " + bool);
        } else {
            LogUtil.debug("FaceLivenessService", "[saveDataToImageResult] end --with " + bool);
        }
        return bool;
    }

    /**
     * MD5 of the current time followed by a random double scaled by 10000, so two sessions started
     * in the same millisecond still get different ids.
     */
    private String generateLivenessId() {
        return SignUtils.MD5("" + System.currentTimeMillis() + new SecureRandom().nextDouble() * 10000.0D);
    }

    /**
     * DES-encrypts with a key built from the given string; null input or any exception yields
     * null.
     */
    private byte[] encryptImage(String paramString, byte[] data) {
        byte[] encrypted = null;
        if (data != null)
            try {
                encrypted = DESCoder.encrypt(data, DESCoder.initKey(paramString));
            }
            catch (Exception localException) {
                LogUtil.e(localException.toString());
            }
        return encrypted;
    }

    /**
     * Saves the detector's first two valid frames as JPEG (quality 80) into the action result,
     * tagged action_<strategy index>_<frame index>. A single failed write is logged and skipped;
     * any throwable, including one from fewer than two frames, makes it return false.
     */
    private boolean saveActionImages(LivenessDetector paramLivenessDetector, ActionResult paramActionResult) {
        boolean bool;
        try {
            LivenessResult localLivenessResult = FaceContext.getInstance().getLivenessResult();
            // Clearing first keeps the list at no more than two entries per action even if called
            // again.
            paramActionResult.getIs().clear();
            for (int i = 0; i < 2; i++)
            {
                ImageResult localImageResult = new ImageResult();
                FaceFrame localFaceFrame = paramLivenessDetector.getValidFrame().get(i);
                if (saveDataToImageResult(ImageConverter.nv21ToJpeg(localFaceFrame.getImageData(), localFaceFrame.getImageWidth(), localFaceFrame.getImageHeight(), 80), localLivenessResult.getK(), "action_" + FaceContext.getInstance().getStrategyIndex() + "_" + i, localImageResult))
                    paramActionResult.addImageResult(localImageResult);
                else
                    LogUtil.e("Error while saveActionImages :" + paramActionResult + ", imageIndex=" + i);
            }
            bool = true;
        }
        catch (Throwable localThrowable) {
            EventReporter.getInstance().report(localThrowable);
            LogUtil.e("saveActionImages:" + localThrowable.getMessage());
            bool = false;
        }
        return bool;
    }

    /**
     * Copies blur, quality and brightness of the frame into the image entry and stamps the time;
     * notifySuccess later reports these values.
     */
    private void saveFrameInfo(FaceFrame paramFaceFrame, ImageResult paramImageResult) {
        LogUtil.debug("FaceLivenessService", "[saveFrameInfoToImageResult] start ...");
        paramImageResult.setMb(paramFaceFrame.getDetectInfo().getMotionBlur());
        paramImageResult.setGb(paramFaceFrame.getDetectInfo().getGaussianBlur());
        paramImageResult.setQ(paramFaceFrame.getDetectInfo().getFaceQuality());
        paramImageResult.setB(paramFaceFrame.getDetectInfo().getBrightness());
        paramImageResult.setT(System.currentTimeMillis());
        LogUtil.debug("FaceLivenessService", "[saveFrameInfoToImageResult] ... end");
    }

    private void clearFrames() {
        this.recognizeFrames.clear();
        this.frames.clear();
    }

    /**
     * True when the result has a quality image entry with a file path; processDetect requires this
     * before finishing.
     */
    private boolean hasQualityImage() {
        boolean bool;
        if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getQi() != null) && (FaceContext.getInstance().getLivenessResult().getQi().getP() != null))
            bool = true;
        else
            bool = false;
        return bool;
    }

    /**
     * Stores the detector's quality image and landmarks. K_LESS_IMAGE_MODE selects the detector's
     * reduced quality image; otherwise the full origin image is used. Returns false when the
     * detector has no image or anything throws.
     */
    private boolean saveQualityImage(LivenessDetector paramLivenessDetector) {
        boolean bool;
        try {
            LogUtil.debug("FaceLivenessService", "[saveQualityImage] start ...");
            FaceContext.getInstance().getLivenessResult().getQi().setT(System.currentTimeMillis());
            byte[] qualityData;
            if (this.faceParams.getParams().getBoolean("K_LESS_IMAGE_MODE")) {
                qualityData = paramLivenessDetector.getQualityImage();
                FaceContext.getInstance().getLivenessResult().getQi().setLandmarks(paramLivenessDetector.getQualityImageLandmarks());
            } else {
                qualityData = paramLivenessDetector.getOriginImage();
                FaceContext.getInstance().getLivenessResult().getQi().setLandmarks(paramLivenessDetector.getOriginImageLandmarks());
            }
            if (qualityData != null) {
                saveQualityImageData(FaceContext.getInstance().getLivenessResult(), qualityData);
                if (Setting.DEBUG) {
                    byte[] originData = paramLivenessDetector.getOriginImage();
                    if (originData != null) {
                        saveOriginImageData(FaceContext.getInstance().getLivenessResult(), originData);
                    }
                }
                // Face box stored as left, top, width, height, e.g. a Rect(100, 120, 300, 360)
                // becomes [100, 120, 200, 240].
                if (paramLivenessDetector.getImageFaceSize() != null) {
                    FaceContext.getInstance().getLivenessResult().getQi().setFr(new int[] { paramLivenessDetector.getImageFaceSize().left, paramLivenessDetector.getImageFaceSize().top, paramLivenessDetector.getImageFaceSize().width(), paramLivenessDetector.getImageFaceSize().height() });
                }
                bool = true;
                LogUtil.debug("FaceLivenessService", "[saveQualityImage] ... end");
            } else {
                bool = false;
            }

        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            bool = false;
        }

        return bool;
    }

    /**
     * Ensures a global slot exists, stamps it and saves the detector's global image; false when
     * there is none or a throwable occurs.
     */
    private boolean saveGlobalImage(LivenessDetector paramLivenessDetector) {
        boolean bool;
        try {
            LogUtil.debug("FaceLivenessService", "[saveGlobalImage] start ...");
            if (FaceContext.getInstance().getLivenessResult().getGi() == null) {
                FaceContext.getInstance().getLivenessResult().setGi(new ImageResult());
            }
            FaceContext.getInstance().getLivenessResult().getGi().setT(System.currentTimeMillis());
            byte[] imageData = paramLivenessDetector.getGlobalImage();
            if (imageData != null) {
                saveGlobalImageData(FaceContext.getInstance().getLivenessResult(), imageData);
                bool = true;
                LogUtil.debug("FaceLivenessService", "[saveGlobalImage] ... end");
            } else {
                bool = false;
            }

        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            EventReporter.getInstance().report(e);
            bool = false;
        }

        return bool;
    }

    /**
     * Same as saveGlobalImage for the detector's local image.
     */
    private boolean saveLocalImage(LivenessDetector paramLivenessDetector) {
        boolean bool;
        try {
            LogUtil.debug("FaceLivenessService", "[saveLocalImage] start ...");
            if (FaceContext.getInstance().getLivenessResult().getLi() == null) {
                FaceContext.getInstance().getLivenessResult().setLi(new ImageResult());
            }
            FaceContext.getInstance().getLivenessResult().getLi().setT(System.currentTimeMillis());
            byte[] imageData = paramLivenessDetector.getLocalImage();
            if (imageData != null) {
                saveLocalImageData(FaceContext.getInstance().getLivenessResult(), imageData);
                bool = true;
                LogUtil.debug("FaceLivenessService", "[saveLocalImage] ... end");
            } else {
                bool = false;
            }

        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            EventReporter.getInstance().report(e);
            bool = false;
        }
        return bool;
    }

    /**
     * Compares a frame against the template bytes from K_FACE_RECOGNIZE_TEMLATE_DATA and records
     * the outcome in the result: 1 when the score passes, 0 when it does not, or the recognizer's
     * own non-zero code. Returns true only on a passing score; without template, recognizer or a
     * ready status it returns false.
     */
    private boolean doFaceRecognize(byte[] imageData, int imageWidth, int imageHeight, int rotateAngle) {
        LogUtil.debug("FaceLivenessService", "[doFaceRecognize] start ...");
        LogUtil.debug("FaceLivenessService", "... run doFaceRecognize, imageWidth=" + imageWidth + ", imageHeight" + imageHeight + ", angle=" + rotateAngle);
        boolean bool = false;
        byte[] faceRecognizeTemlate;
        if (imageData != null) {
            try {
                faceRecognizeTemlate = this.faceParams.getParams().getByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA");
                if (faceRecognizeTemlate != null) {
                    // The recognizer is cached on the auth context so later calls, including those
                    // from the recognition thread, reuse it.
                    IFaceRecognizer recognizer = this.authContext.getFaceRecognizer();
                    if (recognizer == null) {
                        recognizer = FaceRecognizerFactory.getInstance();
                        if (recognizer == null) {
                            return bool;
                        }
                        this.authContext.setFaceRecognizer(recognizer);
                    }
                    // Status 10004 means not yet initialised (per the log text); a non-zero init
                    // result is recorded as the recognition result.
                    if (recognizer.getStatus() == 10004) {
                        LogUtil.debug("FaceLivenessService", "... run faceRecognizer.getStatus() == IFaceRecognizer.STATUS_NOT_INITED");
                        int i = recognizer.init(this.authContext.getContext(), this.faceParams.getParams());
                        if (i != 0) {
                            LogUtil.debug("FaceLivenessService", "... run faceRecognizer.init fail");
                            FaceContext.getInstance().getLivenessResult().setRecognizeResult(i);
                            return bool;
                        }
                    }
                    // Any other status besides 0 leaves the result unchanged and returns false.
                    if (recognizer.getStatus() == 0) {
                        FaceRecognitionResult faceRecognitionResult = recognizer.recognize(imageData, imageWidth, imageHeight, rotateAngle, faceRecognizeTemlate);
                        if (faceRecognitionResult.getResult() == 0) {
                            FaceContext.getInstance().getLivenessResult().setRecognizeResultScore(faceRecognitionResult.getScore());
                            // Example: with the default threshold 0.54, a score of 0.60 records 1
                            // and returns true; 0.54 itself records 0.
                            if (faceRecognitionResult.getScore() > this.faceParams.getParams().getFloat("K_FACE_R_SCORE_T", 0.54F)) {
                                bool = true;
                                FaceContext.getInstance().getLivenessResult().setRecognizeResult(1);
                            } else {
                                FaceContext.getInstance().getLivenessResult().setRecognizeResult(0);
                                LogUtil.debug("FaceLivenessService", "... run faceRecognitionResult.getScore()=" + faceRecognitionResult.getScore());
                            }
                        } else {
                            LogUtil.debug("FaceLivenessService", "... run faceRecognizer.recognize result=" + faceRecognitionResult.getResult());
                            FaceContext.getInstance().getLivenessResult().setRecognizeResult(faceRecognitionResult.getResult());
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.error("FaceLivenessService", e);
                EventReporter.getInstance().report(e);
            }
        } else {
            bool = false;
        }
        LogUtil.debug("FaceLivenessService", "[doFaceRecognize] ... end --recognizeResult: " + bool);
        return bool;
    }

    /**
     * Counts one failure of the current action and reports it. Below KEY_MINE_THRESHHOLD it
     * returns the current type so the action continues; at the threshold it asks the auth callback
     * how to end, raises a fatal code, sets phase 10000 and returns DONE.
     */
    private DetectType handleMine(int detectFailedType, Bundle paramBundle)
    {
        LogUtil.debug("FaceLivenessService", "[handleMine] start ... --detectFailedType: " + detectFailedType);
        DetectType localDetectType = null;
        try {
            // If any needed object is missing the session ends at once with fatal code 1012.
            if ((FaceContext.getInstance() == null) || (getParamsOrDefault() == null) || (getParamsOrDefault().getParams() == null) || (FaceContext.getInstance().getStrategy() == null) || (FaceContext.getInstance().getActionResult() == null))
            {
                dispatchError(1012, new Bundle());
                return DetectType.DONE;
            }
            FaceContext.getInstance().incrementTrackCount();
            boolean bool = false;
            // Example: with a threshold of 3, the first two failures return the current type and
            // the third ends the session.
            if (FaceContext.getInstance().getTrackCount() >= getParamsOrDefault().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD)) {
                bool = true;
            }
            if (FaceContext.getInstance().getActionResult() != null) {
                FaceContext.getInstance().getActionResult().addMine(new Mine(detectFailedType, System.currentTimeMillis()));
            }
            Bundle localBundle = new Bundle();
            localBundle.putInt("fail_t", detectFailedType);
            localBundle.putInt("act_idx", FaceContext.getInstance().getNextStrategyIndex());
            localBundle.putInt("act_type", FaceContext.getInstance().getStrategy().getCurrentType().getValue());
            localBundle.putInt("frm_c", FaceContext.getInstance().getState());
            if (paramBundle != null) {
                localBundle.putAll(paramBundle);
            }
            EventReporter.getInstance().report("10010", localBundle);
            // When the bundle has no alg_fr, the UNKNOWN failure value is stored instead.
            if ((paramBundle == null) || (!paramBundle.containsKey("alg_fr"))) {
                FaceContext.getInstance().setFaceY(LivenessDetector.DetectFailedType.UNKNOWN.getValue());
            } else {
                FaceContext.getInstance().setFaceY(paramBundle.getInt("alg_fr"));
            }
            FaceContext.getInstance().setFaceX(detectFailedType);

            if (bool)
            {
                LogUtil.debug("FaceLivenessService", "... KEY_MINE_THRESHHOLD onDetectFailed=stepMineTime" + FaceContext.getInstance().getTrackCount());
                if (FaceContext.getInstance().getActionResult() != null) {
                    FaceContext.getInstance().getActionResult().setEt(System.currentTimeMillis());
                }

                int i;
                try
                {
                    // The callback's answer chooses the code: 0 gives 1012, 1 gives 1071, any
                    // other value 1072; a throwing callback counts as 0. All three are fatal, so
                    // dispatchError stops detection before the phase is set below.
                    i = this.authContext.getAuthCallback().onBeforeRetry(authContext, new Bundle());
                }
                catch (Throwable localThrowable) {
                    localThrowable.printStackTrace();
                    i = 0;
                }

                if (i == 0) {
                    reportDetectError(1012);

                } else if (i == 1) {
                    reportDetectError(1071);

                }  else {
                    reportDetectError(1072);

                }
                FaceContext.getInstance().getStrategy().setPhase(10000);
                Bundle localBundle2 = new Bundle();
                localBundle2.putInt("err_tt", FaceContext.getInstance().getTrackCount());
                EventReporter.getInstance().report("10011", localBundle2);
                if (Setting.DEBUG) {
                    // In debug builds the last 30 preview frames are dumped to external storage
                    // for inspection.
                    saveImageHistory();
                }
                localDetectType = LivenessDetector.DetectType.DONE;

                return localDetectType;
            }
        } catch (Exception localException) {
            LogUtil.error("FaceLivenessService", localException);
        }
        LogUtil.debug("FaceLivenessService", "[handleMine] ... end");
        return FaceContext.getInstance().getStrategy().getCurrentType();
    }

    /**
     * Returns the first problem found, or 0: shaking (1004) before illuminance out of range (1060)
     * before, only with reflection on and a threshold set and only during phases 3 to 9999, a face
     * too small (1008). All three are message codes, so they prompt the user without ending the
     * session.
     */
    private int checkFrame(FaceFrame paramFaceFrame) {
        LogUtil.debug("FaceLivenessService", "[checkFrame] start ...");
        LogUtil.debug("FaceLivenessService", "... run checking ...");

        int i = 0;
        if (this.sensorChecker.isShaking()) {
            i = 1004;
        } else if (!isIlluminanceOk()) {
            i = 1060;
        } else if ((this.faceParams.getParams().getBoolean("enableReflect", false)) && (this.faceParams.getParams().containsKey("reflectDistanceThreshold")) && (FaceContext.getInstance().getStrategy().getPhase() >= 3) && (FaceContext.getInstance().getStrategy().getPhase() < 10000) && (!isDistanceOk(paramFaceFrame))) {
            i = 1008;
        }
        LogUtil.debug("FaceLivenessService", "[checkFrame] ... end --errorCode: " + i);
        return i;
    }

    /**
     * Captures extra images after the adjust step when endAdjust armed it with hasAction; a
     * session with imageCount above 3 captures none. Each saved image is sent to the responder as
     * a bundle with callback type 4 on the main thread; throwables are logged and reported.
     */
    private void doDetectContinue2(final byte[] yuv, int previewWidth, int previewHeight, int detectAngle)
    {
        try {
            LogUtil.debug("FaceLivenessService", "[doDetectContinue] start ... --width: " + previewWidth + " height: " + previewHeight + " angle: " + detectAngle);

            if (FaceContext.getInstance().hasAction())
            {
                if (FaceContext.getInstance().getFaceCount() < this.faceParams.getParams().getInt("imageCount", 1))
                {
                    final int imageCount = this.faceParams.getParams().getInt("imageCount", 1);
                    int frame_count1 = imageCount - 1;
                    int frameTime =  faceParams.getParams().getInt("imageIntervals", 250);
                    long startTime = FaceContext.getInstance().getFrameTime();
                    // Example: imageCount 3, interval 250, start 1000 gives an end time of 1750;
                    // slot 0 spans 1250–1500 and slot 1 spans 1500–1750, both exclusive, and after
                    // 1750 capture is switched off.
                    long endTime = frame_count1 * frameTime + startTime + frameTime;
                    long now = System.currentTimeMillis();
                    LogUtil.debug("FaceLivenessService", "... continueImage now=" + now + ",beginTime=" + startTime + ",endTime=" + endTime);
                    if (imageCount <= 3)
                    {
                        if (now > endTime)
                        {
                            FaceContext.getInstance().setHasAction(false);
                        }
                        else
                        {
                            for (int i = 0; i < frame_count1; i++)
                            {
                                long bTime = (i + 1) * frameTime + startTime;
                                long eTime = bTime + frameTime;
                                LogUtil.debug("FaceLivenessService", "... continueImage now=" + now + ",bTime=" + bTime + ",eTime=" + eTime);
                                // A slot is taken only when the time falls inside it and fewer
                                // than i+2 images exist; the count starts at 1 from the adjust
                                // frame, so each slot yields at most one image.
                                if ((now <= bTime) || (now >= eTime) || (FaceContext.getInstance().getFaceCount() >= i + 2))
                                    continue;
                                LogUtil.debug("FaceLivenessService", "... continueImage doDetectContinue");
                                final Bundle detectBundle = this.detector.doDetectContinue(yuv, previewWidth, previewHeight, detectAngle, null);
                                if (detectBundle != null)
                                {
                                    final byte[] data = ImageConverter.nv21ToJpeg(detectBundle.getByteArray("img"), detectBundle.getInt("width"), detectBundle.getInt("height"), 80);
                                    if (data != null)
                                    {
                                        // Normally the liveness id is both the encryption key and
                                        // the reported key; the timestamp fallback covers a
                                        // missing result or id.
                                        String str = "continue_image" + now;
                                        if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getK() != null))
                                        {
                                            str = FaceContext.getInstance().getLivenessResult().getK();
                                        }
                                        final ImageResult localImageResult = new ImageResult();
                                        if (saveDataToImageResult(data, str, "continue" + i, localImageResult))
                                        {
                                            // The pixel data is dropped from the bundle; the
                                            // receiver gets the key and the encrypted file path
                                            // instead.
                                            detectBundle.remove("img");
                                            detectBundle.putString("key", str);
                                            detectBundle.putString("path", localImageResult.getP());
                                            FaceContext.getInstance().setFaceCount(1 + FaceContext.getInstance().getFaceCount());
                                            if (FaceContext.getInstance().getLivenessResult() != null)
                                            {
                                                FaceContext.getInstance().getLivenessResult().getContinueImages().add(localImageResult);
                                            }
                                            detectBundle.putInt("K_CALLBACK_TYPE", 4);
                                            this.mainHandler.post(new Runnable()
                                            {
                                                public void run() {
                                                    try {
                                                        sendResultBundle(detectBundle);
                                                    } catch (Throwable localThrowable) {
                                                        LogUtil.error("FaceLivenessService", localThrowable);
                                                        localThrowable.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            LogUtil.debug("FaceLivenessService", "... Save best quality image fail:" + localImageResult);
                                        }
                                    } else {
                                        LogUtil.debug("FaceLivenessService", "... imageData != null");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            EventReporter.getInstance().report(e);
        }

    }

    /**
     * Wraps the frame as NV21 (format 17) and keeps only the newest 30, dropping the oldest.
     */
    private void recordImageHistory(byte[] detectBundle, int width, int height, int rotateAngle) {
        LogUtil.debug("FaceLivenessService", "[recordImageHistory] start ... --width: " + width + " height: " + height + " angle: " + rotateAngle);
        YuvImage localYuvImage = new YuvImage(detectBundle, 17, width, height, null);
        this.imageHistory.add(localYuvImage);
        if (this.imageHistory.size() > 30) {
            this.imageHistory.remove(0);
        }
        LogUtil.debug("FaceLivenessService", "[recordImageHistory] ... end");
    }

    /**
     * Compresses each kept frame to JPEG at quality 100 and writes it as faceresult/1.jpeg, 2.jpeg
     * and so on under the storage path; a failed frame is logged and the rest continue.
     */
    private void saveImageHistory() {
        LogUtil.debug("FaceLivenessService", "[saveImageHistory] start ...");
        if (this.imageHistory == null) {
            return;
        }
        String dirPath = getStoragePath();
        if (dirPath == null) {
            LogUtil.debug("FaceLivenessService", "... 无SD卡或SD卡不可写，无法保存数据");
            if (this.context != null)
                Toast.makeText(this.context, "无SD卡或SD卡不可写，无法保存数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // A toast shows the save location only when it is not /sdcard.
        if (!dirPath.equals("/sdcard")) {
            Toast.makeText(this.context, "图片保存路径：" + dirPath, Toast.LENGTH_SHORT).show();
        }
        final String storage = getStoragePath() + "/faceresult/";
        int i = 1;
        for (YuvImage yuvImage : this.imageHistory) {
            if (yuvImage != null) {
                ByteArrayOutputStream localByteArrayOutputStream = null;
                try {
                    localByteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, localByteArrayOutputStream);
                    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
                    String filePath = storage + i++ + ".jpeg";
                    boolean bool = FileUtil.save(new File(filePath), arrayOfByte);
                    if (!bool) {
                        LogUtil.e("Save image history fail:" + filePath);
                    }
                } catch (Exception localException) {
                    LogUtil.error("FaceLivenessService", localException);
                } finally {
                    if (localByteArrayOutputStream != null) {
                        try {
                            localByteArrayOutputStream.close();
                        } catch (IOException localIOException) {
                            LogUtil.error("FaceLivenessService", localIOException);
                        }
                    }
                }
            }

        }
        LogUtil.debug("FaceLivenessService", "[saveImageHistory] ... end");
    }

    /**
     * Prefers /sdcard when it is writable and its faceresult entry is a writable directory, or is
     * a file that could be deleted; otherwise uses external storage when mounted, else null.
     */
    private String getStoragePath()
    {
        File localFile1 = new File("/sdcard");
        if ((localFile1.exists()) && (localFile1.isDirectory()) && (localFile1.canWrite())) {
            File localFile2 = new File(localFile1, "faceresult");
            if ((localFile2.isDirectory()) && (localFile2.canWrite())) {
                return "/sdcard";
            }
            if ((localFile2.isFile()) && (localFile2.delete())) {
                return "/sdcard";
            }
        }
        String str;
        if (Environment.getExternalStorageState().equals("mounted"))
            str = Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            str = null;
        return str;
    }

    /**
     * Shortcut that sends a code with an empty bundle through dispatchError.
     */
    private void reportDetectError(int errorCode) {
        LogUtil.debug("FaceLivenessService", "[onDetectError] start ... --errorCode: " + errorCode);
        dispatchError(errorCode, new Bundle());
        LogUtil.debug("FaceLivenessService", "[onDetectError] ... end");
    }

    /**
     * Central router for codes: a fatal code first stops detection and then goes to onError2, a
     * message code goes to onMessage2, and any other code is only logged. For example 1005 ends
     * the session, 1008 prompts the user and an unlisted code is dropped.
     */
    private void dispatchError(int paramInt, Bundle paramBundle)
    {
        LogUtil.debug("FaceLivenessService", "[onDetectError] start ... --errorCode: " + paramInt + " data: " + paramBundle);
        LogUtil.d("onDetectError:" + paramInt);
        if (isFatalCode(paramInt))
        {
            stopDetect();
            if (this.listener != null) {
                this.listener.onError2(paramInt, paramBundle);
            } else {
                LogUtil.debug("FaceLivenessService", "... mFaceLivenessListener != null");
            }
        }
        else if (isMessageCode(paramInt))
        {
            if (this.listener != null) {
                this.listener.onMessage2(paramInt, paramBundle);
            } else {
                LogUtil.debug("FaceLivenessService", "... mFaceLivenessListener != null");
            }
        }
        LogUtil.debug("FaceLivenessService", "[onDetectError] ... end");
    }

    /**
     * Codes that only inform the UI, such as shaking (1004), face too small (1008) and illuminance
     * (1060), all raised by checkFrame.
     */
    private boolean isMessageCode(int paramInt) {
        boolean bool;
        switch (paramInt) {
            case 1004:
            case 1013:
            case 2002:
            case 1002:
            case 1001:
            case 1006:
            case 1007:
            case 1008:
            case 1060:
            case 1053:
            case 1054:
                case 1050:
                case 1055:
                    bool = true;
                    break;
                default:
                    bool = false;
        }
        return bool;
    }

    /**
     * Codes that end the session; dispatchError runs stopDetect for each of them before telling
     * the listener.
     */
    private boolean isFatalCode(int paramInt) {
        boolean bool;
        switch (paramInt) {
            case 170:
            case 1005:
            case 1009:
            case 1012:
            case 1014:
            case 1024:
            case 1051:
            case 1058:
            case 1059:
            case 1061:
            case 1062:
            case 1063:
            case 1070:
            case 1071:
            case 1072:
            case 1073:
            case 10004:
            case 10007:
            case 10020:
                    bool = true;
                    break;
            default:
                bool = false;
        }
        return bool;
    }

    /**
     * Reports the session configuration once the poll in startFaceDetect sees FaceContext
     * finished: preview size, rotation, thresholds, up to five chosen action types, and the retry
     * count, then resets the frame counter.
     */
    private void recordStartLiveness() {
        LogUtil.debug("FaceLivenessService", "[recordStartLiveness] start ...");
        Bundle localBundle = new Bundle();
        localBundle.putInt("cam_w", CameraMgr.getInstance().getPreviewWidth());
        localBundle.putInt("cam_h", CameraMgr.getInstance().getPreviewHeight());
        localBundle.putInt("cam_a", DisplayUtil.getRotationAngle());
        localBundle.putFloat("act_th", this.faceParams.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        localBundle.putFloat("act_wr_th", this.faceParams.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        int i = FaceContext.getInstance().getStrategy().getActionCount();
        localBundle.putInt("act_c", i);
        // Only the first five actions are reported, as act_1 to act_5.
        if (i > 0) {
            localBundle.putInt("act_1", FaceContext.getInstance().getStrategy().getActionList().get(0).getValue());
        }
        if (i > 1) {
            localBundle.putInt("act_2", FaceContext.getInstance().getStrategy().getActionList().get(1).getValue());
        }
        if (i > 2) {
            localBundle.putInt("act_3", FaceContext.getInstance().getStrategy().getActionList().get(2).getValue());
        }
        if (i > 3) {
            localBundle.putInt("act_4", FaceContext.getInstance().getStrategy().getActionList().get(3).getValue());
        }
        if (i > 4) {
            localBundle.putInt("act_5", FaceContext.getInstance().getStrategy().getActionList().get(4).getValue());
        }
        // With an empty action list the configured count is reported instead of 0.
        if (i == 0) {
            localBundle.putInt("act_c", this.faceParams.getParams().getInt("KEY_ACTION_COUNT", 2));
        }
        localBundle.putInt("retry_m", this.faceParams.getParams().getInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD));
        localBundle.putInt("fail_m", this.faceParams.getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD));
        localBundle.putInt("aju_to", this.faceParams.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        localBundle.putInt("act_to", this.faceParams.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        localBundle.putInt("min_face_th", 100);
        localBundle.putFloat("act_th", this.faceParams.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        localBundle.putFloat("act_wr_th", this.faceParams.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        localBundle.putFloat("no_face_th", this.faceParams.getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
        localBundle.putFloat("qua_th", this.faceParams.getParams().getInt("KEY_MIN_QUALITY", 25));
        localBundle.putFloat("gblur_th", this.faceParams.getParams().getFloat("K_GUASSIAN_BLUR", 0.8F));
        localBundle.putFloat("mblur_th", this.faceParams.getParams().getFloat("K_MOTION_BLUR", 1.0F));
        localBundle.putInt("retry_tt", FaceContext.getInstance().getFrameCount());
        EventReporter.getInstance().report("10003", localBundle);
        FaceContext.getInstance().setState(0);
        LogUtil.debug("FaceLivenessService", "[recordStartLiveness] ... end");
    }

    /**
     * Starts the first action: clears the failure count, frames and action results, then asks the
     * strategy for its next type.
     */
    private void startActionDetect() {
        LogUtil.debug("FaceLivenessService", "[startActionDetect] start ...");
        FaceContext.getInstance().setTrackCount(0);
        clearFrames();
        FaceContext.getInstance().getLivenessResult().getAs().clear();
        startAction(FaceContext.getInstance().getStrategy().getNextType());
        this.faceParams.getParams().getBoolean("KEY_LOG_IMAGES");
        LogUtil.debug("FaceLivenessService", "[startActionDetect] ... end");
    }

    /**
     * Removing before posting keeps a single pending replay, so the prompt repeats every 5 s until
     * stopAutoAudio or a new schedule.
     */
    private void scheduleAutoAudio() {
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] start ...");
        this.mainHandler.removeCallbacks(this.autoAudioRunnable);
        this.mainHandler.postDelayed(this.autoAudioRunnable, 5000L);
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] ... end");
    }

    private void stopAutoAudio() {
        LogUtil.debug("FaceLivenessService", "[stopAutoAudio] start ...");
        this.mainHandler.removeCallbacks(this.autoAudioRunnable);
        LogUtil.debug("FaceLivenessService", "[stopAutoAudio] ... end");
    }

    /**
     * Enters phase 3, plays and schedules the prompt for real actions, creates a new ActionResult
     * that both FaceContext and the liveness result refer to, tells the listener, and switches the
     * detector type without a reset.
     */
    private void startAction(DetectType paramDetectType) {
        LogUtil.debug("FaceLivenessService", "[doActionStart] start ... --type: " + paramDetectType);
        FaceContext.getInstance().getStrategy().setPhase(3);
        if (paramDetectType != DetectType.AIMLESS) {
            playAudio(paramDetectType);
            scheduleAutoAudio();
        }
        Bundle localBundle = new Bundle();
        localBundle.putInt("act_type", paramDetectType.getValue());
        // act_idx in this event is one-based; the listener receives the zero-based index.
        localBundle.putInt("act_idx", FaceContext.getInstance().getStrategy().getActionIndex() + 1);
        EventReporter.getInstance().report("10006", localBundle);
        FaceContext.getInstance().setState(0);
        FaceContext.getInstance().setActionResult(new ActionResult());
        FaceContext.getInstance().getActionResult().setBt(System.currentTimeMillis());
        FaceContext.getInstance().getActionResult().setAt(paramDetectType.getValue());
        FaceContext.getInstance().getLivenessResult().addActionResult(FaceContext.getInstance().getActionResult());
        if (this.listener != null) {
            this.listener.onActionStart(paramDetectType, FaceContext.getInstance().getStrategy().getActionIndex(), FaceContext.getInstance().getStrategy().getActionCount());
        }
        changeDetectType2(paramDetectType, false);
        LogUtil.debug("FaceLivenessService", "[doActionStart] ... end");
    }

    /**
     * Plays the prompt only for non-AIMLESS types, with a media service present and nothing
     * already playing; a type without a mapped sound (raw id 0) plays nothing and is not reported.
     */
    private void playAudio(DetectType paramDetectType) {
        LogUtil.debug("FaceLivenessService", "[playAudio] start ... --type: " + paramDetectType);
        if ((paramDetectType != DetectType.AIMLESS) && (this.mediaService != null) && (!this.mediaService.isPlaying())) {
            int i = getAudioRawId(paramDetectType);
            if ((i != 0) && (this.mediaService != null)) {
                this.mediaService.play(i);
                Bundle localBundle = new Bundle();
                localBundle.putInt("snd_c", paramDetectType.getValue());
                EventReporter.getInstance().report("10008", localBundle);
            }
        }
        LogUtil.debug("FaceLivenessService", "[playAudio] ... end");
    }

    /**
     * Maps each action and its still variant to one prompt; every pitch type except POS_PITCH_UP
     * uses the POS_PITCH_DOWN entry, and unmapped types such as KEEP_STILL or AIMLESS return 0.
     */
    private int getAudioRawId(DetectType paramDetectType) {
        int i = 0;
        switch (paramDetectType) {
            case BLINK_STILL:
            case BLINK:
                i = ActionAudio.BLINK.getRaw();
                break;
            case MOUTH_STILL:
            case MOUTH:
                i = ActionAudio.MOUTH.getRaw();
                break;
            case PITCH_STILL:
            case POS_PITCH_DOWN:
            case POS_PITCH:
                i = ActionAudio.POS_PITCH_DOWN.getRaw();
                break;
            case POS_PITCH_UP:
                i = ActionAudio.POS_PITCH_UP.getRaw();
                break;
            case YAW_STILL:
            case POS_YAW:
                i = ActionAudio.POS_YAW.getRaw();
                break;
        }
        return i;
    }

    /**
     * A reset is requested only by startFaceDetect; all other type changes keep the detector's
     * accumulated state.
     */
    private void changeDetectType2(DetectType paramDetectType, boolean paramBoolean) {
        LogUtil.debug("FaceLivenessService", "[changeDetectType] start ... --type: " + paramDetectType + " reset: " + paramBoolean);
        if (paramBoolean) {
            this.detector.reset();
        }
        this.detector.changeDetectType(paramDetectType);
        LogUtil.debug("FaceLivenessService", "[changeDetectType] ... end");
    }

    /**
     * Finishes the adjust step once per session; any phase other than 1 returns AIMLESS without
     * effect. It enters phase 2, stores the frame as the current frame, runs optional recognition,
     * and with zero actions finishes the session directly. It always returns AIMLESS so the
     * detector idles while handleFrame starts the actions on the next frame.
     */
    private DetectType endAdjust(FaceFrame frame)
    {
        LogUtil.debug("FaceLivenessService", "[doAdjustEnd] start ...");
        try {
            if (FaceContext.getInstance().getStrategy().getPhase() != 1) {
                return DetectType.AIMLESS;
            }
            FaceContext.getInstance().getStrategy().setPhase(2);
            FaceContext.getInstance().setCurrentFrame(frame);
            saveFrameInfo(frame, FaceContext.getInstance().getLivenessResult().getQi());
            if (this.listener != null) {
                this.listener.onAdjustEnd();
            }
            Bundle localBundle = new Bundle();
            localBundle.putInt("result", 1);
            localBundle.putInt("frm_c", FaceContext.getInstance().getState());
            localBundle.putInt("blink_t", FaceContext.getInstance().getStage());
            EventReporter.getInstance().report("10005", localBundle);
            // With image checking on, recognition runs on the background thread and does not delay
            // this callback; without it, recognition runs here once, only while no result exists
            // yet (-1).
            if (this.faceParams.getParams().getBoolean("K_FACE_R_ENABLE", false))
            {
                if (this.faceParams.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false))
                {
                    if ((frame != null) && (frame.hasFace()))
                    {
                        final byte[] imageData = frame.getImageData();
                        final int imageWidth = frame.getImageWidth();
                        final int imageHeight = frame.getImageHeight();
                        final int imageAngle = frame.getImageAngle();
                        this.recognizeHandler.post(new Runnable()
                        {
                            public void run() {
                                try {
                                    doFaceRecognize(imageData, imageWidth, imageHeight, imageAngle);
                                } catch (Throwable localThrowable) {
                                    LogUtil.error("FaceLivenessService", localThrowable);
                                }
                            }
                        });
                    }
                }
                else if (FaceContext.getInstance().getLivenessResult().getRecognizeResult() == -1)
                {
                    LogUtil.debug("FaceLivenessService", "... mFaceParamsHelper.getParams().getBoolean(KeyConstants.KEY_FACE_IMG_CHECK_ENABLE, false)==false && FaceContext.i().getLivenessResult().getRecognizeResult() == LivenessResult.UNDEFINED");
                    doFaceRecognize(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle());
                }
            }
            // With KEY_ACTION_COUNT 0 there are no actions, so the adjust frame becomes the final
            // bitmap and the session ends here, through reflection or notifySuccess.
            if (getParamsOrDefault().getParams().getInt("KEY_ACTION_COUNT", 2) == 0) {
                FaceContext.getInstance().setBitmap(BitmapProcessor2.process(FaceImageUtil.getImageFromFaceFrame(frame)));
                if (getParamsOrDefault().getParams().getBoolean("enableReflect", false)) {
                    if (isIlluminanceOk()) {
                        startReflectPhase();
                    } else {
                        FaceContext.getInstance().getLivenessResult().setIlluminance(FaceContext.getInstance().getAccelY());
                        FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(102);
                        notifySuccess();
                    }
                    return DetectType.AIMLESS;
                }
                notifySuccess();
            }
            // Continuous capture is armed after success so that onPreviewFrame, which calls
            // doDetectContinue2 in every phase, can still collect the extra images; the count
            // starts at 1 for the adjust image.
            if ((getParamsOrDefault().getParams().getInt("KEY_ACTION_COUNT", 2) == 0) && (this.faceParams.getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW")) && (getParamsOrDefault().getParams().getInt("imageCount", 1) > 1))
            {
                FaceContext.getInstance().setFrameTime(System.currentTimeMillis());
                FaceContext.getInstance().setFaceCount(1);
                FaceContext.getInstance().setHasAction(true);
            }
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }

        LogUtil.debug("FaceLivenessService", "[doAdjustEnd] ... end");
        return DetectType.AIMLESS;
    }

    /**
     * Enters phase 8 and hands the detector the reflection type while its regular detect type is
     * AIMLESS; handleFrame then reads the reflection result from each frame.
     */
    private void startReflectDetect2(int detectType) {
        try {
            LogUtil.debug("FaceLivenessService", "[startReflectDetect] start ... --detectType: " + detectType);
            FaceContext.getInstance().getStrategy().setPhase(8);
            changeDetectType2(DetectType.AIMLESS, false);
            this.detector.startReflectDetect(detectType);
            EventReporter.getInstance().report("10039", new Bundle());
            if (this.listener != null) {
                this.listener.onReflectStart();
            }
            LogUtil.debug("FaceLivenessService", "[startReflectDetect] ... end");
        }
        catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
    }

    /**
     * Finishes an action once; any phase other than 3 returns AIMLESS. It enters phase 4, saves
     * images for the action, notifies the listener, advances the strategy and lets processDetect
     * finish or schedule what follows. Returns the next type, DONE at the end, or AIMLESS on early
     * exits and throwables.
     */
    private DetectType endAction(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doActionEnd] start ...");
        DetectType nextType = DetectType.DONE;
        try {
            if (FaceContext.getInstance().getStrategy().getPhase() != 3) {
                LogUtil.debug("FaceLivenessService", "... doActionEnd while state!=FaceContext.PHASE_ACTION_BEGIN, state=" + FaceContext.getInstance().getStrategy().getPhase());
                return DetectType.AIMLESS;
            }
            FaceContext.getInstance().getStrategy().setPhase(4);
            FaceContext.getInstance().getActionResult().setEt(System.currentTimeMillis());
            // The quality image is taken here when adjust left no current frame, and always for
            // blink and mouth types; a failure ends the session with 1005.
            if (FaceContext.getInstance().getCurrentFrame() == null || (detector.getCurrentDetectType() == DetectType.BLINK || detector.getCurrentDetectType() == DetectType.MOUTH || detector.getCurrentDetectType() == DetectType.BLINK_STILL || detector.getCurrentDetectType() == DetectType.MOUTH_STILL)) {
                if (!saveQualityImage(this.detector)) {
                    reportDetectError(1005);
                    return DetectType.AIMLESS;
                }
                saveGlobalImage(detector);
                saveLocalImage(detector);
                FaceContext.getInstance().setCurrentFrame(frame);
                saveFrameInfo(frame, FaceContext.getInstance().getLivenessResult().getQi());
                if (faceParams.getParams().getBoolean("K_FACE_R_ENABLE", false)) {
                    if (frame != null && frame.hasFace()) {
                        doFaceRecognize(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle());
                    } else {
                        LogUtil.debug("FaceLivenessService", "... frame != null && frame.hasFace()");
                    }
                }
            }
            if (frame != null && frame.getDetectInfo() != null) {
                FaceContext.getInstance().getActionResult().setTd(frame.getDetectInfo().isPitch3d() ? 1 : 0);
            }
            if (this.listener != null) {
                this.listener.onActionEnd(FaceContext.getInstance().getStrategy().getLastType(), FaceContext.getInstance().getStrategy().getActionIndex(), FaceContext.getInstance().getStrategy().getActionCount());
            }
            ActionResult localActionResult = FaceContext.getInstance().getActionResult();
            Bundle localBundle = new Bundle();
            localBundle.putInt("result", 1);
            localBundle.putInt("act_idx", FaceContext.getInstance().getNextStrategyIndex());
            localBundle.putInt("act_type", FaceContext.getInstance().getStrategy().getCurrentType().getValue());
            localBundle.putInt("frm_c", FaceContext.getInstance().getState());
            localBundle.putFloat("bri", frame.getDetectInfo().getBrightness());
            localBundle.putFloat("gblur", frame.getDetectInfo().getGaussianBlur());
            localBundle.putFloat("mblur", frame.getDetectInfo().getMotionBlur());
            localBundle.putFloat("qua", frame.getDetectInfo().getFaceQuality());
            EventReporter.getInstance().report("10009", localBundle);
            // The result of saving the action frames does not affect the flow.
            saveActionImages(detector, localActionResult);
            nextType = FaceContext.getInstance().getStrategy().getNextType();
            LogUtil.debug("FaceLivenessService", "... Next DetectType=" + nextType);
            if (nextType == DetectType.DONE) {
                stopAutoAudio();
                if (faceParams.getParams().getBoolean("K_FACE_R_ENABLE")) {
                    // With recognition retry pending (result 0) the detector gets AIMLESS rather
                    // than DONE, so frames keep coming for phase 5.
                    if (faceParams.getParams().getBoolean("KEY_FACE_RECOGNIZE_RETRY") && FaceContext.getInstance().getLivenessResult().getRecognizeResult() == 0) {
                        nextType = DetectType.AIMLESS;
                    }
                }
            }
            // Runs after getNextType so processDetect sees the strategy's new current type.
            processDetect();
        } catch (Throwable e) {
            LogUtil.error("FaceLivenessService", e);
            EventReporter.getInstance().report(e);
            sendResponse(200);
        }
        LogUtil.debug("FaceLivenessService", "[doActionEnd] ... end --type: " + nextType);
        return nextType;
    }

    /**
     * Marks the session finished (phase 10000) and reports image timestamps, then either waits for
     * the recap result or posts success to the main thread at once. Successful completion ends
     * with the listener's onDetectSuccess followed by response 0; a throwable sends 200 instead.
     */
    private void notifySuccess() {
        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] start ... --currentActionIndex: " + FaceContext.getInstance().getStrategyIndex());
        try {
            FaceContext.getInstance().getLivenessResult().setEt(System.currentTimeMillis());
            FaceContext.getInstance().getStrategy().setPhase(10000);
            Bundle localBundle = new Bundle();
            localBundle.putLong("img1_ts", FaceContext.getInstance().getLivenessResult().getQi().getT());
            localBundle.putInt("result", 1);
            localBundle.putFloat("bri", FaceContext.getInstance().getLivenessResult().getQi().getB());
            localBundle.putFloat("mblur", FaceContext.getInstance().getLivenessResult().getQi().getMb());
            localBundle.putFloat("gblur", FaceContext.getInstance().getLivenessResult().getQi().getGb());
            localBundle.putFloat("qua", FaceContext.getInstance().getLivenessResult().getQi().getQ());
            // img2 to img5 are the timestamps of the first two images of the first two actions,
            // each added only when that image exists.
            if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getAs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().size() > 0) && (FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs().size() > 0))
            {
                localBundle.putLong("img2_ts", FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs().get(0).getT());
            }
            if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getAs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().size() > 0) && (FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs().size() > 1))
            {
                localBundle.putLong("img3_ts", FaceContext.getInstance().getLivenessResult().getAs().get(0).getIs().get(1).getT());
            }
            if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getAs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().size() > 1) && (FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs().size() > 0))
            {
                localBundle.putLong("img4_ts", FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs().get(0).getT());
            }
            if ((FaceContext.getInstance().getLivenessResult() != null) && (FaceContext.getInstance().getLivenessResult().getAs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().size() > 1) && (FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs() != null) && (FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs().size() > 1))
            {
                localBundle.putLong("img5_ts", FaceContext.getInstance().getLivenessResult().getAs().get(1).getIs().get(1).getT());
            }

            localBundle.putInt("retry_tt", FaceContext.getInstance().getFrameCount());
            EventReporter.getInstance().report("10014", localBundle);
            // With recap on, the outcome is decided in the recap helper's listener, which may call
            // this method's later steps or restart the session.
            if (this.faceParams.getParams().getBoolean("enableRecap", false))
            {
                LogUtil.debug("FaceLivenessService", "... FaceRecapDetector.getInstance().getRecapResult");
                CleanupHelper.getInstance().setListener(new CleanupHelper.RecapListener()
                {
                    @Override
                    public void onResult(final int result, final float[] recapScores, String paramAnonymousString)
                    {
                        LogUtil.debug("FaceLivenessService", "... FaceRecapDetector.getInstance().getRecapResult onResult ret=" + result + ", recapScores=" + recapScores);
                        FaceContext.getInstance().getLivenessResult().setRecapResult(result);
                        FaceContext.getInstance().getLivenessResult().setRecapScore(recapScores);
                        FaceContext.getInstance().getLivenessResult().setRecapLog(paramAnonymousString);
                        FaceContext.getInstance().getLivenessResult().setRecapFrames(CleanupHelper.getInstance().getFrameCount());
                        // Average recap time is total time divided by frames, e.g. 900 over 3
                        // frames gives 300; with zero frames it stays unset.
                        if (CleanupHelper.getInstance().getFrameCount() > 0) {
                            FaceContext.getInstance().getLivenessResult().setRecapAvgTime((int)(CleanupHelper.getInstance().getTotalTime() / CleanupHelper.getInstance().getFrameCount()));
                        }
                        // Recap counts as failed only when the threshold key is present and the
                        // first score exceeds it (default 60), e.g. 72.5 fails and 60.0 passes.
                        boolean bool1 = (faceParams.getParams().getBoolean("enableRecap", false)) && (faceParams.getParams().containsKey("recapThreshold")) && (recapScores != null) && (recapScores.length > 0) && (recapScores[0] > faceParams.getParams().getFloat("recapThreshold", 60.0F));
                        // Reflection counts as failed when it was enabled, its result is non-zero
                        // and no adjust code above 0 excused it.
                        boolean bool2 = faceParams.getParams().getBoolean("enableReflect", false) && (FaceContext.getInstance().getLivenessResult().getReflectResult() != 0) && (FaceContext.getInstance().getLivenessResult().getReflectAdjustCode() <= 0);
                        LogUtil.debug("FaceLivenessService", "... FaceContext.i().getLivenessResult()=" + FaceContext.getInstance().getLivenessResult());
                        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++ checkfaile: " + faceParams.getParams().getInt("actionWhileCheckFail", -1));
                        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++ isFail: " + (bool1 || bool2));
                        // When actionWhileCheckFail is 0 or more and either check failed, the
                        // session is rerun with that many actions, no reflection and, for a
                        // positive count, no adjust step.
                        if ((faceParams.getParams().getInt("actionWhileCheckFail", -1) >= 0) && ((bool1) || (bool2)))
                        {
                            int i = faceParams.getParams().getInt("actionWhileCheckFail", -1);

                            faceParams.getParams().putInt("KEY_ACTION_COUNT", i);
                            if (faceParams.getParams().containsKey("strategyWhileCheckFail")) {
                                faceParams.getParams().putIntArray("K_STRATEGY", faceParams.getParams().getIntArray("strategyWhileCheckFail"));
                            }
                            faceParams.getParams().putBoolean("enableReflect", false);
                            // Resetting the key to -1 makes this rerun happen at most once; a
                            // second failure takes one of the branches below.
                            faceParams.getParams().putInt("actionWhileCheckFail", -1);
                            if (faceParams.getParams().getInt("KEY_ACTION_COUNT", 0) > 0) {
                                faceParams.getParams().putBoolean("KEY_STEP_ADJUST", false);
                            }
                            strategyGenerator = FaceDetectorFactory.createStrategy(faceParams);
                            LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... xxxxxxxxxxxxxxxxxxxxxxx+++++++++++++++");
                            startFaceDetect();
                        }
                        else if ((faceParams.getParams().getInt("recapMode", 1) == 0) && (bool1) && (faceParams.getParams().getInt("recapMode", 1) == 0))
                        {
                            // Recap mode 0 turns a recap failure into fatal code 1063; any other
                            // mode reports success despite the score.
                            LogUtil.debug("FaceLivenessService", "... onDetectError(FaceDetect.FACE_ERROR_RECAP_FAIL);");
                            reportDetectError(1063);
                        } else {
                            mainHandler.post(new Runnable()
                            {
                                public void run() {
                                    if (listener != null)
                                    {
                                        listener.onDetectSuccess();
                                    }
                                    sendResponse(0);
                                }
                            });
                        }
                    }

                });
            }
            else
            {
                // Posting, even with zero delay, runs the listener callback on the main thread
                // after the current frame callback returns.
                this.mainHandler.postDelayed(new Runnable()
                {
                    public void run() {
                        if (listener != null) {
                            listener.onDetectSuccess();
                        }
                        sendResponse(0);
                    }
                }, 0L);
            }
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
        LogUtil.debug("FaceLivenessService", "[doDetectSuccess] ... end");
    }

    /**
     * Response codes seen in this class are 0 for success and 200 after an unexpected throwable.
     */
    private void sendResponse(int resultCode)
    {
        LogUtil.debug("FaceLivenessService", "[sendResponse] start ... --resultType: " + resultCode);
        if (this.responseCallback != null) {
            this.responseCallback.sendResponse(resultCode);
        }
        LogUtil.debug("FaceLivenessService", "[sendResponse] ... end");
    }

    /**
     * Delivers continuous-image bundles to the responder.
     */
    private void sendResultBundle(Bundle resultBundle)
    {
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] start ... --resultBundle: " + resultBundle);
        if (this.responseCallback != null) {
            this.responseCallback.sendResult(resultBundle);
        }
        LogUtil.debug("FaceLivenessService", "[startAutoAudio] ... end");
    }

    /**
     * Per-frame phase logic after the listener's onFrame. Phase 2 starts the actions, phase 5
     * waits for recognition, phase 7 waits for a steady face to start reflection, and phase 8
     * reads the reflection verdict. Every frame then goes through checkFrame, and any problem is
     * dispatched while the phase is below 10000.
     */
    private void handleFrame(final FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doFrameDetected] start ...");
        try {
            if (this.listener != null) {
                this.listener.onFrame(frame);
            }
            int phase = FaceContext.getInstance().getStrategy().getPhase();
            if (FaceContext.getInstance().getStrategy().getPhase() < 2) {
                if ((faceParams != null) && (faceParams.getParams().getBoolean("K_FACE_R_ENABLE", false)) && (faceParams.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false)))
                {

                }
            } else if (phase == 2) {
                // With zero actions endAdjust has already finished the session, so phase 2 starts
                // actions only when some are configured.
                if (getParamsOrDefault().getParams().getInt("KEY_ACTION_COUNT", 2) > 0) {
                    startActionDetect();
                }
            } else if (phase == 5) {
                // Recognition gets 3 s from startRecognize; after that the session continues
                // whatever the result.
                if (System.currentTimeMillis() - FaceContext.getInstance().getStartTime() > 3000L) {
                    endRecognize(frame);
                } else if (faceParams.getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false)) {
                    LogUtil.debug("FaceLivenessService", "... doFaceRecognize in PHASE_RECOGNIZING");
                    if (frame.hasFace()) {
                        this.recognizeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The phase is checked again on the worker thread because an
                                    // earlier task or the 3 s limit may already have ended phase
                                    // 5.
                                    if (FaceContext.getInstance().getStrategy().getPhase() == 5 && doFaceRecognize(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle())) {
                                        endRecognize(frame);
                                    }
                                } catch (Throwable localThrowable) {
                                    LogUtil.error("FaceLivenessService", localThrowable);
                                }
                            }
                        });
                    }
                }
            } else {
                long cur;
                if (phase == 7) {
                    LogUtil.debug("FaceLivenessService", "... FaceContext.PHASE_REFLECT_DETECT_BEGIN");
                    if ((frame != null) && (frame.getDetectInfo() != null)) {
                        cur = System.currentTimeMillis() - FaceContext.getInstance().getLastTime();
                        if (frame.facesDetected() <= 0) {
                            LogUtil.debug("FaceLivenessService", "... PHASE_REFLECT_DETECT_BEGIN frame.facesDetected() <= 0, reflectWaitFrames=" + reflectWaitFrames);
                            // Without a face the reflection check still starts once 3 s have
                            // passed since startReflectPhase.
                            if (cur >= 3000L) {
                                startReflectDetect2(1);
                            }
                        }
                        else {
                            LogUtil.debug("FaceLivenessService", "... FaceContext.PHASE_REFLECT_DETECT_BEGIN frame.facesDetected() > 0");
                            float faceSpeed = frame.getDetectInfo().getFaceSpeed();
                            float averageSpeed= FaceContext.getInstance().getAverageAngle();
                            FaceContext.getInstance().pushAngle(faceSpeed);
                            boolean bool = isEyeOpen(frame.getDetectInfo());
                            LogUtil.debug("FaceLivenessService", "... PHASE_REFLECT_DETECT_BEGIN , faceSpeed=" + faceSpeed + ", lastAvgSpeed=" + averageSpeed + ", eyeOpen=" + bool + ", waitingTime=" + cur);
                            // Example: at 1500 ms a face too small only prompts 1008; at 2500 ms
                            // the same face starts reflection, since the 1200 ms limit already
                            // holds. Before that, speed below 20 with open eyes and good
                            // illuminance starts it early.
                            if ((!isDistanceOk(frame)) && (cur <= 2000L)) {
                                reportDetectError(1008);
                            } else if (((faceSpeed < 20.0F) && (bool) && (isIlluminanceOk())) || (cur >= 1200L)) {
                                startReflectDetect2(1);
                            }
                        }
                    }
                } else if (phase == 8) {
                    LogUtil.debug("FaceLivenessService", "... doFrameDetected PHASE_REFLECT_DETECT_END");
                    DetectInfo localDetectInfo = frame.getDetectInfo();
                    if ((Setting.DEBUG) && (localDetectInfo != null) && (localDetectInfo.getReflectFrames() == 1)) {
                        String str = "";
                        if (localDetectInfo.getLandmarks() != null) {
                            for (int j = 0; j < localDetectInfo.getLandmarks().length; j++) {
                                str = str + localDetectInfo.getLandmarks()[j] + ",";
                            }
                        }
                        this.reflectLog = ("landmark1=" + str + "\r\nfacespeed1=" + localDetectInfo.getFaceSpeed());
                    }
                    LogUtil.debug("FaceLivenessService", "... reflectlog detectInfo.getReflectResult()" + localDetectInfo.getReflectResult() + " ,detectInfo.reflectScore=" + localDetectInfo.getReflectScore() + "，detectInfo.reflectFrames=" + localDetectInfo.getReflectFrames() + ", brightnessResult=" + localDetectInfo.getReflectBrightnessResult() + ", reflectResult=" + localDetectInfo.getReflectResult());
                    // A verdict is taken as soon as the result is 0 or at least five reflection
                    // frames have been analysed; until then nothing happens.
                    if ((localDetectInfo.getReflectResult() == 0) || (localDetectInfo.getReflectFrames() >= 5)) {
                        FaceContext.getInstance().getLivenessResult().setReflectResult(localDetectInfo.getReflectResult());
                        FaceContext.getInstance().getLivenessResult().setReflectScore(localDetectInfo.getReflectScore());
                        FaceContext.getInstance().getLivenessResult().setReflectFaceResult(localDetectInfo.getReflectBrightnessResult());
                        FaceContext.getInstance().getLivenessResult().setReflectLeftEyeResult(localDetectInfo.getReflectLeftEyeResult());
                        FaceContext.getInstance().getLivenessResult().setReflectRightEyeResult(localDetectInfo.getReflectRightEyeResult());
                        FaceContext.getInstance().getLivenessResult().setReflectFrames(localDetectInfo.getReflectFrames());
                        FaceContext.getInstance().getLivenessResult().setIso(FaceContext.getInstance().getAccelX());
                        FaceContext.getInstance().getLivenessResult().setIlluminance(FaceContext.getInstance().getAccelY());
                        FaceContext.getInstance().getLivenessResult().setReflectPrevFailTimes(getReflectPrevFailTimes2());
                        // A pass reports success and clears the fail count stored across sessions.
                        if (localDetectInfo.getReflectResult() == 0) {
                            notifySuccess();
                            writeReflectPrevFailTimes(0);
                        } else {
                            // A fail adds one to the stored count, e.g. 2 becomes 3 and is written
                            // back.
                            FaceContext.getInstance().getLivenessResult().setReflectPrevFailTimes(1 + FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes());
                            writeReflectPrevFailTimes(FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes());
                            // Adjust codes are chosen in order: 100 when illuminance exceeds
                            // reflectILThreshold (default 400), else 101 when the fail count
                            // exceeds prevFailThreshold (default 5), else 102 when the result is
                            // -1 or both eye results are -1.
                            if ((faceParams.getParams().getInt("reflectILThreshold", 400) > 0) && (FaceContext.getInstance().getAccelY() > 0.0F) && (FaceContext.getInstance().getAccelY() > faceParams.getParams().getInt("reflectILThreshold", 400))) {
                                LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:100,illuminance=" + FaceContext.getInstance().getAccelY());
                                FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(100);
                            } else if ((faceParams.getParams().getInt("prevFailThreshold", 5) > 0) && (FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes() > faceParams.getParams().getInt("prevFailThreshold", 5))) {
                                LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:101");
                                FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(101);
                                writeReflectPrevFailTimes(0);
                            } else if ((FaceContext.getInstance().getLivenessResult().getReflectResult() == -1) || (FaceContext.getInstance().getLivenessResult().getReflectLeftEyeResult() == -1) && (FaceContext.getInstance().getLivenessResult().getReflectRightEyeResult() == -1)) {
                                // With none of the three conditions met the adjust code stays
                                // unchanged.
                                LogUtil.debug("FaceLivenessService", "... setReflectAdjustCode:102");
                                FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(102);
                            }
                            // In reflect mode 0 a failed reflection with no adjust code ends the
                            // session with fatal 1061; in other modes success is reported anyway.
                            if (faceParams.getParams().getInt("reflectMode", 1) == 0) {
                                if (FaceContext.getInstance().getLivenessResult().getReflectAdjustCode() > 0) {
                                    notifySuccess();
                                } else {
                                    reportDetectError(1061);
                                }
                            } else {
                                notifySuccess();
                            }
                        }
                        // The reflection event is reported once per verdict, whether it passed or
                        // failed.
                        Bundle localBundle = new Bundle();
                        localBundle.putInt("mode", faceParams.getParams().getInt("reflectMode", 1));
                        localBundle.putFloat("score", localDetectInfo.getReflectScore());
                        localBundle.putInt("frm", localDetectInfo.getReflectFrames());
                        localBundle.putInt("b_result", localDetectInfo.getReflectBrightnessResult());
                        localBundle.putFloat("b_score", localDetectInfo.getReflectBrightnessScore());
                        localBundle.putInt("b_frm", localDetectInfo.getReflectBrightnessFrames());
                        localBundle.putString("b_scores", localDetectInfo.getBrightnessScoresLog());
                        localBundle.putString("b_his", localDetectInfo.getBrightnessHistoryLog());
                        localBundle.putInt("e_result", localDetectInfo.getReflectEyeResult());
                        localBundle.putInt("le_result", localDetectInfo.getReflectLeftEyeResult());
                        localBundle.putInt("re_result", localDetectInfo.getReflectRightEyeResult());
                        localBundle.putInt("e_frm", localDetectInfo.getReflectEyeFrames());
                        localBundle.putInt("e_v_frm", localDetectInfo.getReflectEyeValidFrames());
                        localBundle.putFloat("illuminance", FaceContext.getInstance().getAccelY());
                        localBundle.putInt("il_p_t", faceParams.getParams().getInt("reflectILThreshold", 400));
                        localBundle.putInt("p_f_times", FaceContext.getInstance().getLivenessResult().getReflectPrevFailTimes());
                        EventReporter.getInstance().report("10040", localBundle);
                        if ((Setting.DEBUG) && (localDetectInfo != null)) {
                            String str = "";
                            if (localDetectInfo.getLandmarks() != null) {
                                for (int k = 0; k < localDetectInfo.getLandmarks().length; k++) {
                                    str = str + localDetectInfo.getLandmarks()[k] + ",";
                                }
                            }
                            this.reflectLog = (this.reflectLog + "\r\ndevice=" + Build.DEVICE + "\r\nmodel=" + Build.MODEL + "\r\nbrand=" + Build.BRAND + "\r\nos=" + Build.VERSION.SDK_INT + "\r\nlandmark2=" + str + "\r\nfacespeed2=" + localDetectInfo.getFaceSpeed() + "\r\nreflectFrames=" + localDetectInfo.getReflectFrames() + "\r\nreflectScore=" + localDetectInfo.getReflectScore() + "\r\nreflectResult=" + localDetectInfo.getReflectResult() + "\r\nreflectBrightnessResult=" + localDetectInfo.getReflectBrightnessResult() + "\r\nreflectBrightnessFrames=" + localDetectInfo.getReflectBrightnessFrames() + "\r\nreflectBrightnessScore=" + localDetectInfo.getReflectBrightnessScore() + "\r\nreflectEyeResult=" + localDetectInfo.getReflectEyeResult() + "\r\nreflectLeftEyeResult=" + localDetectInfo.getReflectLeftEyeResult() + "\r\nreflectRightEyeResult=" + localDetectInfo.getReflectRightEyeResult() + "\r\nreflectEyeFrames=" + localDetectInfo.getReflectEyeFrames() + "\r\nreflectEyeValidFrames=" + localDetectInfo.getReflectEyeValidFrames() + "\r\niso=" + FaceContext.getInstance().getAccelX() + "\r\nlluminance=" + FaceContext.getInstance().getAccelY() + "\r\nbrightness=" + localDetectInfo.getBrightnessHistoryLog() + "\r\nbrightnessScores=" + localDetectInfo.getBrightnessScoresLog());
                            FaceContext.getInstance().getLivenessResult().setReflectlog(this.reflectLog);
                        }
                    }
                }
            }
            // checkFrame runs after the phase logic, so a frame that just finished the session is
            // not checked.
            int errorType = checkFrame(frame);
            if ((errorType != 0) && (FaceContext.getInstance().getStrategy().getPhase() < 10000)) {
                dispatchError(errorType, new Bundle());
            }
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
        LogUtil.debug("FaceLivenessService", "[doFrameDetected] ... end");
    }

    /**
     * Treats a frame as too far when twice the face width is below the shorter image side times
     * reflectDistanceThreshold. Example: a 480x640 image with threshold 1.0 needs a face at least
     * 240 wide; 200 gives 400 < 480 and fails. No face or an exception counts as fine.
     */
    private boolean isDistanceOk(FaceFrame paramFaceFrame) {
        boolean bool1 = true;
        try {
            if ((paramFaceFrame != null) && (paramFaceFrame.facesDetected() > 0)) {
                int i = Math.min(paramFaceFrame.getImageWidth(), paramFaceFrame.getImageHeight());
                LogUtil.debug("FaceLivenessService", "[isDistanceOK] ... imageWidth=" + i + ", faceWidth=" + paramFaceFrame.getFaceSize().width() + ", threshold=" + this.faceParams.getParams().getFloat("reflectDistanceThreshold", 1.0F));
                if (paramFaceFrame.getFaceSize().width() << 1 < i * this.faceParams.getParams().getFloat("reflectDistanceThreshold", 1.0F)) {
                    bool1 = false;
                }
            }
        } catch (Exception localException) {
            LogUtil.error("FaceLivenessService", localException);
        }
        return bool1;
    }

    /**
     * Accepts values from -0.1 up to but not including reflectILThreshold (default 400); e.g. 120
     * passes, 400 fails. A threshold of 0 or less rejects every value.
     */
    private boolean isIlluminanceOk() {
        boolean bool;
        if ((faceParams.getParams().getInt("reflectILThreshold", 400) > 0) && (FaceContext.getInstance().getAccelY() >= -0.1D) && (FaceContext.getInstance().getAccelY() < faceParams.getParams().getInt("reflectILThreshold", 400)))
            bool = true;
        else
            bool = false;
        return bool;
    }

    /**
     * Needs at least 20 landmark values. The eyes count as open when either side's second
     * coordinate difference is positive and seven times it exceeds the first difference; e.g.
     * differences 70 and 11 give 77 > 70, so open.
     */
    private boolean isEyeOpen(DetectInfo paramDetectInfo) {
        boolean bool;
        if ((paramDetectInfo == null) || (paramDetectInfo.getLandmarks() == null) || (paramDetectInfo.getLandmarks().length < 20)) {
            bool = false;
            LogUtil.debug("FaceLivenessService", "... isEyeOpen fail, detectInfo == null || detectInfo.getLandmarks() == null || detectInfo.getLandmarks().length < 20");
        } else {
            int i = (int)(paramDetectInfo.getLandmarks()[12] - paramDetectInfo.getLandmarks()[8]);
            int j = (int)(paramDetectInfo.getLandmarks()[15] - paramDetectInfo.getLandmarks()[11]);
            int k = (int)(paramDetectInfo.getLandmarks()[20] - paramDetectInfo.getLandmarks()[16]);
            int m = (int)(paramDetectInfo.getLandmarks()[23] - paramDetectInfo.getLandmarks()[19]);
            if (((j > 0) && (j > 0) && (j * 7 > i)) || ((m > 0) && (m > 0) && (m * 7 > k)))
                bool = true;
            else
                bool = false;
        }
        return bool;
    }

    /**
     * Reads the reflection fail count kept across sessions in the private preferences file
     * reflect; 0 when never written.
     */
    private int getReflectPrevFailTimes2() {
        return this.context.getSharedPreferences("reflect", Context.MODE_PRIVATE).getInt("abrpft", 0);
    }

    /**
     * commit writes synchronously, so the count is stored before the next frame reads it.
     */
    private void writeReflectPrevFailTimes(int paramInt) {
        LogUtil.debug("FaceLivenessService", "[writeReflectPrevFailTimes] start ... --reflectPrevFailTimes: " + paramInt);
        SharedPreferences.Editor localEditor = this.context.getSharedPreferences("reflect", Context.MODE_PRIVATE).edit();
        localEditor.putInt("abrpft", paramInt);
        localEditor.commit();
        LogUtil.debug("FaceLivenessService", "[writeReflectPrevFailTimes] ... end");
    }

    /**
     * Leaves phase 5 once, either after the 3 s limit or after a passing recognition, by moving to
     * the reflection phase or reporting success; any other phase returns at once.
     */
    private void endRecognize(FaceFrame frame) {
        LogUtil.debug("FaceLivenessService", "[doRecogizeEnd] start ...");
        try {
            if (FaceContext.getInstance().getStrategy().getPhase() != 5) {
                return;
            }
            if (getParamsOrDefault().getParams().getBoolean("enableReflect", false)) {
                if (isIlluminanceOk()) {
                    startReflectPhase();
                } else {
                    FaceContext.getInstance().getLivenessResult().setReflectAdjustCode(102);
                    notifySuccess();
                }
            } else {
                notifySuccess();
            }
        } catch (Throwable localThrowable) {
            LogUtil.error("FaceLivenessService", localThrowable);
            EventReporter.getInstance().report(localThrowable);
            sendResponse(200);
        }
        LogUtil.debug("FaceLivenessService", "[doRecogizeEnd] ... end");
    }
}
