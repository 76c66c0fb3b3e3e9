/*
 * Runs one camera frame through a liveness detector and turns the detector's reports into
 * FaceDetectResult objects for the caller. doProcess reads the frame bytes, rotation and size from
 * the context's auth params and records the upright image size in imageWidth and imageHeight. It
 * then hands the frame to the detector that the subclass supplies through getDetector2. The
 * detector reports back through the DetectListener methods: onFrameAvailable copies quality
 * scores, face geometry, the success flag, the best image and error codes into a result, and
 * onDetectError2 forwards error codes. Both listener methods act only when the context's auth
 * callback is a FaceDetectCallback.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * Face detect processor
 */
public abstract class FaceDetectProcessor2 extends AuthHandler implements LivenessDetector.DetectListener {

    /**
     * Width of the frame as it appears after rotation; it is overwritten on each doProcess call,
     * so it describes the most recent frame.
     */
    protected int imageWidth;
    protected int imageHeight;

    /**
     * Marks this handler as the face biometric type.
     */
    public FaceDetectProcessor2() {
        this.authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doProcess(AuthContext context) {
        try {

            // The frame bytes and all frame metadata come from the same params Bundle; a missing
            // rotation key reads as 0 and takes the unrotated branch.
            byte[] frameData = context.getAuthParams().getByteArray("K_IMG_DATA");
            int rotation = context.getAuthParams().getInt("K_IMG_ROTATION");
            // Example: a 640x480 frame with rotation 90 gives imageWidth 480 and imageHeight 640,
            // while rotation 0 or 180 keeps 640x480.
            if (rotation == 90 || rotation == 270) {
                // rotated by 90 or 270 degrees: width and height are swapped
                imageWidth = context.getAuthParams().getInt("K_IMG_HEIGHT");
                imageHeight = context.getAuthParams().getInt("K_IMG_WIDTH");
            } else {
                imageWidth = context.getAuthParams().getInt("K_IMG_WIDTH");
                imageHeight = context.getAuthParams().getInt("K_IMG_HEIGHT");
            }

            // Returning false stops processing of this frame when the subclass cannot supply a
            // detector.
            if (getDetector2(context) == null) {
                Log.e("FaceDetectProcessor", "getDetector() fail");
                return false;
            }
            // The detector receives the stored width and height as given, not the swapped fields
            // above, together with the rotation and the full params Bundle.
            getDetector2(context).doDetect(frameData, context.getAuthParams().getInt("K_IMG_WIDTH"),
                context.getAuthParams().getInt("K_IMG_HEIGHT"), rotation, context.getAuthParams());

            return true;
        } catch (Exception e) {
            Log.e("FaceDetectProcessor", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return false;
    }

    protected abstract LivenessDetector getDetector2(AuthContext context);

    @Override
    public LivenessDetector.DetectType selectDetectType(FaceFrame detectedFrame, LivenessDetector.DetectType detectedType) {
        return null;
    }

    @Override
    public void onDetectError2(int code, Bundle exts) {
        // The numeric code is sent as its decimal string, paired with an empty Bundle.
        if (context.getAuthCallback() != null && context.getAuthCallback() instanceof FaceDetectCallback) {
            ((FaceDetectCallback)context.getAuthCallback()).onMessage(context, String.valueOf(code), new Bundle());
        }
    }

    /**
     * Called when a frame has been detected; builds a FaceDetectResult from the frame
     * and passes it to the FaceDetectCallback.
     *
     * @param timestamp frame timestamp
     * @param frame detected frame
     */
    @Override
    public void onFrameAvailable(long timestamp, FaceFrame frame) {
        if (context.getAuthCallback() != null && context.getAuthCallback() instanceof FaceDetectCallback) {
            FaceDetectCallback detectCallback = (FaceDetectCallback)(context.getAuthCallback());

            FaceDetectResult result = new FaceDetectResult();
            if (frame != null && frame.getDetectInfo() != null) {
                // A positive static quality takes precedence; otherwise face quality is used if it
                // is non-negative. Example: static 0.9 gives 0.9; static 0 with face 0.6 gives
                // 0.6; static 0 with face -1 leaves the quality unset.
                if (frame.getDetectInfo().getStaticQuality() > 0) {
                    result.setFaceQuality(frame.getDetectInfo().getStaticQuality());
                } else if (frame.getDetectInfo().getFaceQuality() >= 0){
                    result.setFaceQuality(frame.getDetectInfo().getFaceQuality());
                }

                // Negative brightness or blur values are not copied, so the result keeps whatever
                // value it already had for them.
                if (frame.getDetectInfo().getBrightness() >= 0) {
                    result.setBrightness(frame.getDetectInfo().getBrightness());
                }

                if (frame.getDetectInfo().getGaussianBlur() >= 0) {
                    result.setGaussianBlur(frame.getDetectInfo().getGaussianBlur());
                }
                result.setImageWidth(frame.getImageWidth());
                result.setImageHeight(frame.getImageHeight());
                result.setPitchScore(frame.getDetectInfo().getPitchScore());
                result.setYawScore(frame.getDetectInfo().getYawScore());
                result.setMouthScore(frame.getDetectInfo().getMouthScore());
                result.setBlinkScore(frame.getDetectInfo().getBlinkScore());
                result.setLandmarkScore(frame.getDetectInfo().getLandmarkScore());
                result.setBrightDiff(frame.getDetectInfo().getBrightDiff());
                result.setBackHightLight(frame.getDetectInfo().getBackHightlight());
                result.setFaceSpeed(frame.getDetectInfo().getFaceSpeed());
            }

            // Face geometry, the success flag and error codes are filled in only when a face is
            // present; otherwise the callback still receives the result, carrying only the quality
            // fields, or nothing at all when the frame is null.
            if (frame != null && frame.hasFace()) {
                // has face
                result.setFacesDetected(frame.facesDetected());
                if (frame.getFacePos() != null) {
                    // New rectangles are built from the frame's ones, so the result does not share
                    // the frame's objects.
                    result.setFacePosition(new RectF(frame.getFacePos()));
                }
                if (frame.getFaceSize() != null) {
                    result.setFaceSize(new Rect(frame.getFaceSize()));
                }
                //CheckResult result 框架内部调试使用
                result.setCheckResult(frame.getDetectInfo().getCheckResult());

                if (frame.getExts() != null ) {
                    if (frame.getExts().containsKey("K_RESULT")) {
                        // Success is set only when K_RESULT is present. The first valid frame's
                        // image becomes the best image only if success is true and the detector
                        // holds at least one valid frame.
                        result.setSuccess(frame.getExts().getBoolean("K_RESULT", false));
                        // get best frame image data
                        if (result.isSuccess() && getDetector2(context).getValidFrame() != null && getDetector2(context).getValidFrame().size() > 0) {
                            result.setBestImageData((getDetector2(context).getValidFrame().get(0)).getImageData());
                        }
                    }
                }

                if (frame.getExts() != null && frame.getExts().containsKey("K_ERRORCODE")) {
                    result.setErrors(frame.getExts().getIntArray("K_ERRORCODE"));
                }
            }

            // Runs for every reported frame, including null frames and frames without a face.
            detectCallback.onFaceDetected(context, result, frame);
        }
    }

}
