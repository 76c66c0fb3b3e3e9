/*
 * Runs a Camera2 still-capture sequence and single autofocus requests off the capture results of
 * one session. takePicture either captures at once or sends an AF trigger, after which the shared
 * mCaptureCallback reads AF and AE state from each partial and total result to step mState through
 * lock, precapture and non-precapture waits until captureStillPicture fires. The still capture's
 * own callback then calls unlockFocus, which clears the triggers and restores the repeating
 * preview. The same shared callback completes the one pending autofocus request on mHandler when
 * AF settles, so the shared callback has to receive preview results for either flow to progress.
 */
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.tixel.api.android.camera.CameraClient;

@RequiresApi(21)
public class CameraCaptureManager2 {

    private static final String TAG = "CameraCaptureManager2";

    /**
     * Steps held in mState; processCapture acts only in the three waiting states, while PREVIEW
     * and PICTURE_TAKEN ignore every result.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    private Handler mHandler;

    private CaptureRequest.Builder mPreviewRequestBuilder;

    private CameraDevice mCamera;

    private SharedImageReader mPicImageReader;

    private Handler mBackgroundHandler;

    private CaptureRequest.Builder mPictureRequestBuilder;

    private CameraCaptureSession mCaptureSession;

    /**
     * Set by lockFocus, runPrecaptureSequence and captureStillPicture and by the callback; returns
     * to STATE_PREVIEW only in unlockFocus after the still capture completes.
     */
    private int mState = STATE_PREVIEW;

    /**
     * At most one request at a time: autoFocus replaces it, release cancels it, and the posted
     * task in updateAFState clears it once AF settles.
     */
    private PendingAutoFocus mPendingAutoFocus;

    /**
     * Starts at -1 so the first reported AF state counts as a change; a pending autofocus
     * completes only on a transition into a settled state, not while AF stays in one.
     */
    private int mLatestAfState = -1;

    public interface PendingAutoFocusCallback {
        /**
         * Receives the result of the frame whose AF state settled, together with the
         * AutoFocusCallback given to autoFocus.
         */
        void onAutoFocusComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback);
    }

    /**
     * The builders are later changed in place: trigger keys on the preview builder and the AF mode
     * on the picture builder.
     */
    public CameraCaptureManager2(CaptureRequest.Builder previewRequestBuilder,
                                 CaptureRequest.Builder pictureRequestBuilder,
                                 CameraCaptureSession captureSession,
                                 Handler mainHandler,
                                 Handler backgroundHandler,
                                 CameraDevice cameraDevice,
                                 SharedImageReader imageReader) {
        mPreviewRequestBuilder = previewRequestBuilder;
        mPictureRequestBuilder = pictureRequestBuilder;
        mCaptureSession = captureSession;
        mHandler = mainHandler;
        mBackgroundHandler = backgroundHandler;
        mCamera = cameraDevice;
        mPicImageReader = imageReader;
    }

    private CameraCaptureSession.CaptureCallback mCaptureCallback
            = new CameraCaptureSession.CaptureCallback() {

        // Null or repeated AF states return early, so consecutive frames in the same state are
        // handled once. Any of the four settled states (locked focused or not, passive focused or
        // unfocused) posts a task that completes and drops the pending request, so each request
        // fires at most once.
        private void updateAFState(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null || afState == mLatestAfState) {
                return;
            }
            mLatestAfState = afState;

            if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED ||
                afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED) {
                // The pending request is read inside the posted task, so an autoFocus or release
                // that runs before it is taken into account.
                mHandler.post(() -> {
                    if (mPendingAutoFocus != null) {
                        mPendingAutoFocus.doCaptureCompleted(session, request, result);
                        mPendingAutoFocus = null;
                    }
                });
            }
        }

        // Example: in WAITING_LOCK, a result with AF FOCUSED_LOCKED and AE SEARCHING runs
        // precapture; the next results wait for AE PRECAPTURE, then for AE to leave it, and only
        // then is the still captured.
        private void processCapture(CaptureResult result) {
            switch (mState) {
                case STATE_PREVIEW:
                    break;
                case STATE_WAITING_LOCK:
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // A null or INACTIVE AF state gives no lock to wait for, so the still is taken
                    // straight away.
                    if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        // AE already CONVERGED, or no AE state at all, skips the precapture
                        // metering step.
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            runPrecaptureSequence();
                        } else {
                            captureStillPicture();
                        }
                    }
                    break;
                case STATE_WAITING_PRECAPTURE:
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Any other AE state keeps waiting for a later result in the same state.
                    if (aeState == null
                            || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                case STATE_WAITING_NON_PRECAPTURE:
                    Integer aeState2 = result.get(CaptureResult.CONTROL_AE_STATE);
                    // captureStillPicture sets PICTURE_TAKEN, so results that arrive after this
                    // point stop being processed.
                    if (aeState2 == null || aeState2 != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture();
                    }
                    break;
            }
        }

        // Partial results advance the sequence early; when the total result repeats a state, the
        // AF deduplication and the PICTURE_TAKEN state keep it from acting twice.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            updateAFState(session, request, partialResult);

            processCapture(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            updateAFState(session, request, result);

            processCapture(result);
        }
    };

    /**
     * Attaching this to the repeating preview lets AF and AE state reach the state machine;
     * without it only the requests this class sends report here.
     */
    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return mCaptureCallback;
    }

    /**
     * Cancelling reports onAutoFocus(false) to the pending request's callback.
     */
    public void release() {
        if (mPendingAutoFocus != null) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }
    }

    /**
     * Without a picture builder nothing happens. With autofocus the still uses continuous-picture
     * AF and waits for the lock; otherwise AF is turned off and the still is captured immediately.
     */
    public void takePicture(boolean requestAutoFocus) {
        if (mPictureRequestBuilder == null) {
            return;
        }
        if (requestAutoFocus) {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            lockFocus();
        } else {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            captureStillPicture();
        }
    }

    /**
     * Only records the request; no AF trigger is sent here, so completion comes from later AF
     * state changes. A previous request is cancelled first, which reports onAutoFocus(false) to
     * it.
     */
    public void autoFocus(CameraClient client,
                          CameraClient.AutoFocusCallback callback,
                          PendingAutoFocusCallback pendingCallback) {
        if (mPendingAutoFocus != null) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }
        mPendingAutoFocus = new PendingAutoFocus(client, callback, pendingCallback);
    }

    /**
     * mState is set before the capture so that its first result is judged in WAITING_LOCK; the
     * START trigger stays in the builder until unlockFocus replaces it.
     */
    private void lockFocus() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

            mState = STATE_WAITING_LOCK;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * Same pattern as lockFocus with the AE precapture trigger; the trigger remains set on the
     * builder until unlockFocus resets it to IDLE.
     */
    private void runPrecaptureSequence() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

            mState = STATE_WAITING_PRECAPTURE;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    private void captureStillPicture() {
        try {
            // Set before the null checks, so the state machine stops even when no capture is sent.
            mState = STATE_PICTURE_TAKEN;
            if (null == mCamera || null == mPicImageReader) {
                return;
            }

            if (null == mPictureRequestBuilder) {
                return;
            }

            // Only completion of the still capture restores preview, through unlockFocus.
            CameraCaptureSession.CaptureCallback captureCallback
                    = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            };

            // abortCaptures drops pending captures and the repeating preview so the still goes out
            // next; unlockFocus sets the repeating request again afterwards.
            mCaptureSession.abortCaptures();
            mCaptureSession.capture(mPictureRequestBuilder.build(), captureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    private void unlockFocus() {
        try {
            //reset auto focus
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            // A single CANCEL capture releases the AF lock before the preview is rebuilt.
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback,
                    mBackgroundHandler);
            // After this, the camera will go back to the normal state of preview.
            mState = STATE_PREVIEW;
            // Triggers go back to IDLE before the repeating request is built; leaving START set
            // would send the trigger again with every preview frame.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback,
                    mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * Wraps one autoFocus call; the cancelled flag turns a later completion into a no-op.
     */
    private class PendingAutoFocus {
        private final CameraClient client;
        private final CameraClient.AutoFocusCallback callback;
        private final PendingAutoFocusCallback pendingAutoFocusCallback;
        private boolean cancelled;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        PendingAutoFocus(CameraClient client,
                         CameraClient.AutoFocusCallback callback,
                         PendingAutoFocusCallback pendingCallback) {
            this.client = client;
            this.callback = callback;
            this.pendingAutoFocusCallback = pendingCallback;
        }

        /**
         * Reports failure at once when a callback was given.
         */
        public void cancel() {
            cancelled = true;
            if (null != callback) {
                callback.onAutoFocus(false, client);
            }
        }

        /**
         * Hands the settled result and the AutoFocusCallback to the pending callback without
         * calling the AutoFocusCallback itself.
         */
        private void doCaptureCompleted(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
            if (cancelled) {
                return;
            }
            if (pendingAutoFocusCallback != null) {
                pendingAutoFocusCallback.onAutoFocusComplete(session, request, result, callback);
            }
        }
    }
}
