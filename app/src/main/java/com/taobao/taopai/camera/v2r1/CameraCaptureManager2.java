package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.android.camera.CameraClient;

/**
 * Drives a still capture through the camera2 focus and exposure metering steps, hands autofocus
 * results to a single pending request and tells the camera when the scene changes. The still
 * request is made by the camera when the picture is due; errors go to the tracker.
 */
@RequiresApi(21)
public class CameraCaptureManager2 {

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    /**
     * Makes the still capture request; null when the camera can't take a picture now.
     */
    public interface StillCaptureRequestFactory {
        CaptureRequest.Builder create() throws CameraAccessException;
    }

    public interface PendingAutoFocusCallback {
        void onAutoFocusComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback);
    }

    public interface OnSceneChangeCallback {
        void onSceneChange(CaptureRequest request, CaptureResult partialResult);
    }

    private final CaptureRequest.Builder mPreviewRequestBuilder;
    private final StillCaptureRequestFactory mStillRequestFactory;
    private final CameraCaptureSession mCaptureSession;
    private final Handler mHandler;
    private final Handler mBackgroundHandler;
    private final Tracker mTracker;

    private OnSceneChangeCallback mOnSceneChange;

    private int mState = STATE_PREVIEW;

    private PendingAutoFocus mPendingAutoFocus;

    /**
     * -1 is no AF state, so the first reported state counts as a change.
     */
    private int mLatestAfState = -1;

    public CameraCaptureManager2(CaptureRequest.Builder previewRequestBuilder,
                                 StillCaptureRequestFactory stillRequestFactory,
                                 CameraCaptureSession captureSession,
                                 Handler mainHandler,
                                 Handler backgroundHandler,
                                 Tracker tracker) {
        mPreviewRequestBuilder = previewRequestBuilder;
        mStillRequestFactory = stillRequestFactory;
        mCaptureSession = captureSession;
        mHandler = mainHandler;
        mBackgroundHandler = backgroundHandler;
        mTracker = tracker;
    }

    /**
     * The callback runs on the main handler.
     */
    public void setOnSceneChangeCallback(OnSceneChangeCallback callback) {
        mOnSceneChange = callback;
    }

    /**
     * Runs on the background handler; partial and total results feed the same steps.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {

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
                mHandler.post(() -> {
                    if (mPendingAutoFocus != null) {
                        mPendingAutoFocus.doCaptureCompleted(session, request, result);
                        mPendingAutoFocus = null;
                    }
                });
            }
        }

        private void updateSceneChange(CaptureRequest request, CaptureResult result) {
            if (Build.VERSION.SDK_INT < 28 || mOnSceneChange == null) {
                return;
            }
            Integer sceneChange = result.get(CaptureResult.CONTROL_AF_SCENE_CHANGE);
            if (sceneChange != null && sceneChange == CaptureResult.CONTROL_AF_SCENE_CHANGE_DETECTED) {
                mHandler.post(() -> {
                    if (mOnSceneChange != null) {
                        mOnSceneChange.onSceneChange(request, result);
                    }
                });
            }
        }

        private void processCapture(CaptureResult result) {
            switch (mState) {
                case STATE_PREVIEW:
                    break;
                case STATE_WAITING_LOCK: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            runPrecaptureSequence();
                        } else {
                            captureStillPicture();
                        }
                    }
                    break;
                }
                case STATE_WAITING_PRECAPTURE: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null
                            || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                }
                case STATE_WAITING_NON_PRECAPTURE: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture();
                    }
                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            updateAFState(session, request, partialResult);
            updateSceneChange(request, partialResult);
            processCapture(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            updateAFState(session, request, result);
            updateSceneChange(request, result);
            processCapture(result);
        }
    };

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return mCaptureCallback;
    }

    /**
     * A waiting autofocus request hears that focus failed, so no caller is left waiting.
     */
    public void release() {
        if (mPendingAutoFocus != null) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }
        mOnSceneChange = null;
    }

    /**
     * The picture waits for focus to lock, and for metering when exposure has not settled.
     */
    public void takePicture() {
        lockFocus();
    }

    public void autoFocus(CameraClient client,
                          CameraClient.AutoFocusCallback callback,
                          PendingAutoFocusCallback pendingCallback) {
        if (mPendingAutoFocus != null) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }
        mPendingAutoFocus = new PendingAutoFocus(client, callback, pendingCallback);
    }

    private void lockFocus() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            mState = STATE_WAITING_LOCK;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            mTracker.sendError(e);
        }
    }

    private void runPrecaptureSequence() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            mState = STATE_WAITING_PRECAPTURE;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            mTracker.sendError(e);
        }
    }

    /**
     * The state is set first, so preview results don't start another capture; focus is unlocked
     * again when the still capture completes, or at once when no still request can be made.
     */
    private void captureStillPicture() {
        mState = STATE_PICTURE_TAKEN;
        try {
            CaptureRequest.Builder builder = mStillRequestFactory.create();
            if (null == builder) {
                unlockFocus();
                return;
            }

            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            };

            mCaptureSession.abortCaptures();
            mCaptureSession.capture(builder.build(), captureCallback, mBackgroundHandler);
        } catch (Exception e) {
            mTracker.sendError(e);
            unlockFocus();
        }
    }

    private void unlockFocus() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            mTracker.sendError(e);
        }
        mState = STATE_PREVIEW;
    }

    /**
     * One autofocus request waiting for a settled AF state; once cancelled it delivers nothing.
     */
    private class PendingAutoFocus {
        private final CameraClient client;
        private final CameraClient.AutoFocusCallback callback;
        private final PendingAutoFocusCallback pendingAutoFocusCallback;
        private boolean cancelled;

        PendingAutoFocus(CameraClient client,
                         CameraClient.AutoFocusCallback callback,
                         PendingAutoFocusCallback pendingCallback) {
            this.client = client;
            this.callback = callback;
            this.pendingAutoFocusCallback = pendingCallback;
        }

        void cancel() {
            cancelled = true;
            if (null != callback) {
                callback.onAutoFocus(false, client);
            }
        }

        void doCaptureCompleted(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
            if (cancelled) {
                return;
            }
            if (pendingAutoFocusCallback != null) {
                pendingAutoFocusCallback.onAutoFocusComplete(session, request, result, callback);
            }
        }
    }
}
