/*
 * An abstract processor for face authentication. handle reads image bytes, size and rotation from
 * the auth params and gives them to the detector a subclass returns from getDetector2. As the
 * detector's listener, onFrame copies quality, brightness, blur, face geometry, the success flag
 * and error codes into a FaceDetectResult. It passes that result to the auth callback when the
 * callback is a FaceDetectCallback. nextDetectType returns null, and detection failures are only
 * logged.
 */
package com.alibaba.security.biometrics.face;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.build.ProcessorBase;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.pnf.dex2jar2;

/**
 * Face detect processor
 */
public abstract class FaceDetectProcessor extends ProcessorBase  implements
        LivenessDetector.DetectListener {
    /**
     * Image size after rotation: handle swaps width and height for 90 or 270 degrees.
     */
    protected int imageWidth;
    protected int imageHeight;

    @Override
    public LivenessDetector.DetectType nextDetectType(FaceFrame frame, LivenessDetector.DetectType lastDetectType) {
        return null;
    }

    @Override
    public void onFrame(long timeStamp, FaceFrame frame) {
        // Frames are only reported when the auth callback is a FaceDetectCallback; otherwise
        // onFrame does nothing.
        if (authContext.getAuthCallback() != null && authContext.getAuthCallback() instanceof FaceDetectCallback) {
            FaceDetectCallback faceDetectCallback = (FaceDetectCallback) authContext.getAuthCallback();
            FaceDetectResult result = new FaceDetectResult();

            // A negative metric counts as absent and leaves the result's default. The image size
            // is copied whenever detect info exists.
            if (frame != null && frame.getDetectInfo() != null) {
                if (frame.getDetectInfo().getFaceQuality() >= 0) {
                    result.setFaceQuality(frame.getDetectInfo().getFaceQuality());
                }
                if (frame.getDetectInfo().getBrightness() >= 0) {
                    result.setBrightness(frame.getDetectInfo().getBrightness());
                }
                if (frame.getDetectInfo().getGaussianBlur() >= 0) {
                    result.setGaussianBlur(frame.getDetectInfo().getGaussianBlur());
                }
                result.setImageWidth(frame.getImageWidth());
                result.setImageHeight(frame.getImageHeight());
            }
            // Face geometry, the success flag and error codes are filled in only when the frame
            // has a face. The rectangles are copies, so later changes to the frame's objects do
            // not affect the result.
            if (frame != null && frame.hasFace()) {
                result.setFacesDetected(frame.facesDetected());
                if (frame.getFacePos() != null) {
                    result.setFacePosition(new RectF(frame.getFacePos()));
                }
                if (frame.getFaceSize() != null) {
                    result.setFaceSize(new Rect(frame.getFaceSize()));
                }
                if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                    result.setSuccess(frame.getExts().getBoolean("K_RESULT", false));
                    // On success, the first valid frame held by the detector supplies the best
                    // image. A null or empty list leaves it unset.
                    if (result.isSuccess() && getDetector2(authContext).getValidFrame() != null && getDetector2(authContext).getValidFrame().size() > 0) {
                        result.setBestImageData(getDetector2(authContext).getValidFrame().get(0).getImageData());
                    }
                }
                if (frame.getExts() != null && frame.getExts().containsKey("K_ERRORCODE")) {
                    result.setErrors(frame.getExts().getIntArray("K_ERRORCODE"));
                }
            }
            // The callback runs for every frame that gets this far, including a null frame or one
            // with no face, with only the fields filled above.
            faceDetectCallback.onFaceDetected(authContext, result, frame);
        }
    }

    @Override
    public void onDetectFailed(LivenessDetector.DetectFailedType failedType) {
        LogUtil.e("onDetectFailed");
    }

    public FaceDetectProcessor() {
        super();
        // Marks this processor as handling face authentication.
        authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean handle(AuthContext context) {
        dex2jar2.check(dex2jar2.isEnabled() ? 1 : 0);
        try {
            byte[] imageData = context.getAuthParams().getByteArray("K_IMG_DATA");
            int imageRotation = context.getAuthParams().getInt("K_IMG_ROTATION");
            // Example: a 640x480 buffer at rotation 90 gives imageWidth 480 and imageHeight 640.
            // At 0 or 180 it stays 640x480.
            if (imageRotation == 90 || imageRotation == 270) {
                this.imageHeight = context.getAuthParams().getInt("K_IMG_WIDTH");
                this.imageWidth = context.getAuthParams().getInt("K_IMG_HEIGHT");
            } else {
                this.imageWidth = context.getAuthParams().getInt("K_IMG_WIDTH");
                this.imageHeight = context.getAuthParams().getInt("K_IMG_HEIGHT");
            }
            boolean isDoFrame = true;
            if (getDetector2(context) == null) {
                Log.e("FaceDetectProcessor", "getDetector() fail");
                isDoFrame = false;
            } else {
                // The detector receives the raw buffer width and height plus the rotation, not the
                // swapped fields.
                getDetector2(context).doDetect(
                        imageData,
                        context.getAuthParams().getInt("K_IMG_WIDTH"),
                        context.getAuthParams().getInt("K_IMG_HEIGHT"),
                        imageRotation,
                        context.getAuthParams());
            }
            // True only when a detector existed and doDetect returned without throwing.
            return isDoFrame;
        } catch (Exception e) {
            Log.e("FaceDetectProcessor", e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called repeatedly from handle and onFrame. A null return makes handle fail and return false.
     */
    public abstract LivenessDetector getDetector2(AuthContext context);

}
