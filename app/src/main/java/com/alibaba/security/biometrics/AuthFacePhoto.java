package com.alibaba.security.biometrics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.FaceRegionChecker;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.pnf.dex2jar2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 自动拍照识别 */
public class AuthFacePhoto extends FaceDetectCallback {

    /** Constructor
     * @param context */
    public AuthFacePhoto(Context context) {
        // These assignments override the field initializers, so all four detection margins start
        // at 0.2, not the 0.5 and 0.7 declared below.
        this.context = context;
        this.thresholdMarginLeft = 0.2f;
        this.thresholdMarginRight = 0.2f;
        this.thresholdMarginBottom = 0.2f;
        this.thresholdMarginTop = 0.2f;
        this.thresholdBrightnessLV1 = 40;
        this.thresholdBrightnessLV2 = 80;
        this.thresholdQualityLV1 = 20;
        this.thresholdQualityLV2 = 55;
        this.delayQualifiedTime = 500;
        this.delayQualifiedFrame = 5;
        this.thresholdFrameCountMin = 1;

        // Must run after the thresholds so bestDetectResult exists before the first quality
        // comparison.
        this.reset();
    }

    /** Continue detecting face frame
     * 
     * @param image
     * @param width of image
     * @param height image
     * @param rotation
     * @param callback */
    public void faceDetect(byte[] image, int width, int height, int rotation, FaceDetectCallback callback) {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        // Created on the first frame, which builds the processor chain; this object is the
        // callback, so results come back through onFaceDetected.
        if (this.authContext == null) {
            this.authContext = new AuthContext(this.context);
        }

        this.currentYUV = image;
        this.yuvWidth = width;
        this.yuvHeight = height;
        this.rotation = rotation;

        
        
        // AuthContext gives each frame a fresh Bundle.
        this.authContext.faceDetect(image, width, height, rotation, this);
    }
    
    /** Get the time of detection for the first qualified frame */
    public long getFirstQualifiedTime() {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        return firstQualifiedTime;
    }
    
    /** Get the number of qualified face frames */
    public int getQualifiedImageCount() {
        return qualifiedImageCount;
    }
    
    /** Override - FaceDetectCallback.onFaceDetected */
    @Override
    public void onFaceDetected(AuthContext sender, FaceDetectResult result, FaceFrame yuvFrame) {
        // Frames are ignored entirely while no callback is set. A frame qualifies when a face is
        // inside the margins with quality, brightness and blur within the level 1 limits. Success
        // can be reported again on later frames until reset runs; exceptions are logged, not
        // rethrown.
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        if (this.callback != null) {
            try {
                this.callback.onFaceDetected(result);

                if (result.facesDetected() > 0) {
                    // Lower blur values mean a sharper image.
                    boolean isClear = result.getGaussianBlur() <= this.thresholdGuassianBlur;

                    if (FaceRegionChecker.isFaceInRegion(result.getFaceSize(), result.getImageWidth(), result.getImageHeight(),
                            this.thresholdMarginLeft, this.thresholdMarginTop, this.thresholdMarginRight,
                            this.thresholdMarginBottom)) {
                        // 图像质量 或 连续帧数，只要满足一项，调用onSuccessCallback方法，
                        // 将该图像作为结果返回给调用处
                        if (result.getFaceQuality() >= this.thresholdQualityLV1
                                && result.getBrightness() >= this.thresholdBrightnessLV1 && isClear) {
                            // The time window starts at the first qualified frame only.
                            if (qualifiedImageCount == 0) {
                                this.firstQualifiedTime = System.currentTimeMillis();
                            }

                            qualifiedImageCount++;

                            // Strictly greater, so ties keep the earlier frame; reset sets the
                            // best quality to 0, so with default limits the first qualified frame
                            // always replaces it.
                            if (result.getFaceQuality() > this.bestDetectResult.getFaceQuality()) {
                                if (this.bestImage != null) {
                                    // The previous bitmap is recycled before replacement, so
                                    // references to it become unusable.
                                    this.bestImage.recycle();
                                }
                                LogUtil.d("quality replace");
                                this.bestImage = FaceImageUtil.getImageFromFaceFrame(yuvFrame);
                                this.bestDetectResult = result;
                            }
                            // 当质量比较好的时候
                            if (result.getFaceQuality() >= this.thresholdQualityLV2
                                    && result.getBrightness() >= this.thresholdBrightnessLV2) {
                                // With defaults, quality 60 and brightness 90 end the wait at
                                // once, returning the best image so far, which may come from an
                                // earlier frame.
                                if (this.bestImage != null) {
                                    LogUtil.d("quality onsuccess");
                                    this.onSuccessCallback(this.bestImage, this.bestDetectResult);
                                    return;
                                }
                            }
                        }

                        // Checked for every in-region face frame, not only qualified ones; with
                        // defaults the fifth qualified frame ends the wait.
                        if (qualifiedImageCount >= this.delayQualifiedFrame) {
                            if (this.bestImage != null) {
                                LogUtil.d("count onsuccess");
                                this.onSuccessCallback(this.bestImage, this.bestDetectResult);
                                return;
                            }
                        }
                    }
                }

                // Runs even for frames without a face. Example: first qualified at 1000 ms, any
                // frame arriving after 1500 ms returns the best image.
                if (this.firstQualifiedTime > 0) {
                    long period = System.currentTimeMillis() - this.firstQualifiedTime;
                    if (this.qualifiedImageCount > 0 && (period > this.delayQualifiedTime)) {
                        if (this.bestImage != null) {
                            LogUtil.d("timeout onsuccess");
                            this.onSuccessCallback(this.bestImage, this.bestDetectResult);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            	LogUtil.e(e);
            }

        }
    }

    /** Invoke the callback onSuccess() with a cropped bitmap
     * @param cropImage
     * @param bestDetectResult */
    protected void onSuccessCallback(Bitmap cropImage, FaceDetectResult bestDetectResult) {
        // Sets isFinished before the callback; the result is resized from the face rectangle with
        // the result margins and resultMaxFaceWidth. Exceptions from resizing or onSuccess are
        // only logged.
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        this.isFinished = true;
        if (this.callback != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                Bitmap output = FaceImageUtil.resizeFaceImage(cropImage,
                        bestDetectResult.getFaceSize(), this.resultImageMarginLeft, this.resultImageMarginTop,
                        this.resultImageMarginRight, this.resultImageMarginBottom, this.resultMaxFaceWidth);

                this.callback.onSuccess(output, bestDetectResult);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e);

            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** The flag of finish processing */
    protected boolean isFinished;

    /** Parameter: margin of left, [0,1]  */
    public float thresholdMarginLeft = 0.2f;

    /** Parameter: margin of right, [0,1] */
    public float thresholdMarginRight = 0.2f;
    
    /** Parameter: margin of bottom, [0,1] */
    public float thresholdMarginBottom = 0.5f;
    
    /** Parameter: margin of top, [0,1] */
    public float thresholdMarginTop = 0.7f;

    /** Parameter: minimum brightness, level 1 */
    public int thresholdBrightnessLV1 = 40; 

    /** Parameter: minimum brightness, level 2 */
    public int thresholdBrightnessLV2 = 80;  

    /** Parameter: minimum face quality, level 1 */
    public int thresholdQualityLV1 = 20; 

    /** Parameter: minimum face quality, level 2 */
    public int thresholdQualityLV2 = 55;

    /** Parameter: maximum gaussian blur */
    public float thresholdGuassianBlur = Setting.DEFAULT_GUASSIAN_BLUR_THRESHOLD;

    /** Parameter: time in ms after the first qualified frame before returning the best image */
    public long delayQualifiedTime = 500;

    /** Parameter: number of qualified frames before returning the best image */
    public int delayQualifiedFrame = 5;

    /** Parameter: minimum frame count */
    public int thresholdFrameCountMin = 1;

    /** Parameter: margin of left, [0,1]  */
    public float resultImageMarginLeft = 0.5f;

    /** Parameter: margin of right, [0,1]  */
    public float resultImageMarginRight = 0.5f;
    
    /** Parameter: margin of bottom, [0,1]  */
    public float resultImageMarginBottom = 0.5f;
    
    /** Parameter: margin of top, [0,1]  */
    public float resultImageMarginTop = 1f;
    
    /** Parameter: the max width of cropped image, default 256 */
    public int resultMaxFaceWidth = 256;

    /** Callback interface definition for face detection */
    public static interface AutoFacePhotoCallback {
        /**
         * Called for every frame before the quality checks, including frames without a face.
         */
        public void onFaceDetected(FaceDetectResult result);

        /**
         * May be called more than once until reset.
         */
        public void onSuccess(Bitmap cropImage, FaceDetectResult bestDetectResult);
    }

    /** Reset all parameters */
    public void reset() {
        // bestImage is kept, so the next qualified frame replaces and recycles a bitmap from an
        // earlier success.
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        this.qualifiedImageCount = 0;
        this.firstQualifiedTime = 0;
        this.bestDetectResult = new FaceDetectResult();
        this.bestDetectResult.setFaceQuality(0f);
        this.bestDetectResult.setFacesDetected(0);
        this.isFinished = false;
    }

    /* ---- Setter/Getter ---- */

    /** Set callback for face detection */
    public void setCallback(AutoFacePhotoCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Record events from the processor chain are dropped.
     */
    @Override
    public void doRecord(Bundle b) {
	}

    /**
     * A single-frame detection ends in onFaceDetected; the chain's end and retries carry nothing
     * for it, as for AuthContext's own detect callback.
     */
    @Override
    public void onFinish(Bundle data) {
    }

    @Override
    public int onBeforeRetry(AuthContext authContext, Bundle bundle) {
        return 0;
    }

    /* ---- Field ---- */

    /** Context */
    protected Context context;

    /** Callback for face detection */
    protected AutoFacePhotoCallback callback;

    /** Authentication context */
    protected AuthContext authContext;

    /** Current YUV image */
    protected byte[] currentYUV;

    /**
     * Size and rotation of the last frame passed to faceDetect.
     */
    protected int yuvWidth;

    protected int yuvHeight;

    protected int rotation;

    /** Image count of qualified */
    protected int qualifiedImageCount = 0;

    /** Time stamp for first qualified frame */
    protected long firstQualifiedTime;

    /** Best quality cropped image */
    protected Bitmap bestImage;

    /** Detect result of best quality */
    protected FaceDetectResult bestDetectResult;

}
