/*
 * Runs live camera effects through a MediaChainEngine. initialize copies the face and hand model
 * assets into the cache directory, builds the engine sized to the drawing area and starts loading
 * a face-detection net in the background. For each frame, the background TextureLayer passes the
 * camera texture to the engine. With the frame bytes it runs face detection through the loaded net
 * or hand-detection input, chosen by flags that change when the sticker track changes. The
 * beautifier and shaper layers store settings and post engine updates to the shared handler.
 * Content changes redraw the document drawing into a bitmap the engine keeps under the key "node".
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceUtil;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.FaceDetectionSupport;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.File;
import java.nio.ByteBuffer;

public class LiveConfiguredRaceComposition extends AbstractConfiguredComposition {
    private final Handler handler;

    private NetLoader loader;

    private FaceDetectionNet net;

    private NativeFaceInfo nativeFaceInfo;

    private MediaChainEngine mediaChainEngine;

    /**
     * Camera frame size, 720×1280 until the background layer's setSize replaces it. It is used as
     * the detection frame size and as the size of the drawing bitmap.
     */
    private int width = 720;

    private int height = 1280;

    /**
     * Cache-directory copies of the bundled model folders, filled in by initialize.
     */
    String faceModelsPath;

    String handModelsPath;

    private String stickerPath;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public LiveConfiguredRaceComposition(Handler handler) {
        this.handler = handler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public MediaChainEngine getMediaChainEngine() {
        return mediaChainEngine;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void initialize(Context context, int drawingWidth, int drawingHeight) {
        // The asset folders are copied into the cache on every call, before the engine is created.
        faceModelsPath = context.getCacheDir() + "/race_res/models/0_3";
        RaceUtil.copyFiles(context, "race_res/models/0_3", faceModelsPath);
        handModelsPath = context.getCacheDir() + "/race_res/models/hand";
        RaceUtil.copyFiles(context, "race_res/models/hand", handModelsPath);
        // The engine is built only once. If construction throws InitializationException it stays
        // null, and every engine-dependent path (the layers, onBeautifierShaperChanged, the
        // compositor's renderTo) then does nothing.
        if (mediaChainEngine == null) {
            try {
                mediaChainEngine = new MediaChainEngine(context, false);
                mediaChainEngine.setRenderAndFaceFlip(2, 0);
                mediaChainEngine.setInputTexture(0, drawingWidth, drawingHeight, true);
                mediaChainEngine.setScreenViewport(0, 0, drawingWidth, drawingHeight);
                mediaChainEngine.setAliNNNegative(false, false, false);
            } catch (InitializationException e) {
                Log.e("LiveRace", "mediaChainEngine init error", e);
            }
        }

        // This runs after the engine exists, so beautifier settings made before initialize are
        // applied now. Earlier calls returned without effect.
        onBeautifierShaperChanged();
        // The drawing size is kept for onContentChanged, which uses it for the drawable bounds and
        // the viewBox fit.
        this.drawingWidth = drawingWidth;
        this.drawingHeight = drawingHeight;

        VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
        createInfo.secret = "YOUR_FACE_NET_AUTH_CODE";
        createInfo.mode = 2;

        // Net preparation is asynchronous. Success arrives in NetLoader.onSucceeded, which hands
        // the net to doReceiveFaceDetectionNet; failure schedules retries through the handler.
        loader = new NetLoader(context, createInfo);
        loader.start();
        // Sends one custom analytics hit, event "liveprocess_race" on page "taopai", for each
        // initialize call.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("liveprocess_race");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }


    public void release() {
        if (getHandler() != null) {
            // Removing queued callbacks first drops pending beautifier updates and net retries, so
            // none of them runs against the engine or loader torn down below.
            getHandler().removeCallbacksAndMessages(null);
        }
        if (mediaChainEngine != null) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }
        if (loader != null) {
            // Cancelling makes a net that arrives later get released in onSucceeded. Clearing
            // loader and net also makes isClosed true.
            loader.cancel();
            loader = null;
        }
        if (net != null) {
            net.release();
            net = null;
        }
        if (nativeFaceInfo != null) {
            nativeFaceInfo.release();
            nativeFaceInfo = null;
        }
    }

    @Override
    @Nullable
    public <T extends Layer> T getLayer(Class<T> clazz) {
        // Matching is by exact class identity, so any other class, including a subtype of these,
        // gets null.
        if (FaceShaperLayer.class == clazz) {
            return clazz.cast(faceShaperLayer);
        }
        if (SkinBeautifierLayer.class == clazz) {
            return clazz.cast(skinBeautifierLayer);
        }
        if (TextureLayer.class == clazz) {
            return clazz.cast(backgroundLayer);
        }
        return null;
    }

    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(@NonNull float[] parameterSet) {
            // The array is kept by reference. Index 0 is read as the whitening value and index 1
            // as the smoothing value when the update runs.
            skinBeautifierParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only a real change posts an update. A new parameter set posts one every time.
            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {
        @Override
        public void setShaperParameterSet(@NonNull float[] parameterSet) {
            faceShaperParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setFaceData(int i, int i1, @NonNull GeometryData<FaceDataLayout> geometryData) {

        }

        @Override
        public void setEnabled(boolean enabled) {
            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    /**
     * Feeds the camera texture and frame data into the race engine.
     */
    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setTexture(int i, int i1, @Nullable float[] floats) {
            // The order is fixed: bind the new input texture id, reset GL state, then render with
            // the given transform, which may be null.
            if (mediaChainEngine != null) {
                mediaChainEngine.updateInputTexture(i);
                mediaChainEngine.resetAllGLState();
                mediaChainEngine.renderTexture(floats);
            }

        }

        @Override
        public void setSize(int i, int i1) {
            // These sizes feed face and hand detection and the drawing bitmap, not the engine
            // viewport.
            width = i;
            height = i1;
        }

        @Override
        public void setEnabled(boolean enabled) {

        }

        @Override
        public void setCameraData(byte[] bytes, int rotation, int lensFacing, boolean flipHorizontal) {
            if (mediaChainEngine != null) {
                // Face detection runs only once the net has arrived and a sticker without a guide
                // image is active.
                if (net != null && doFaceDectect) {
                    try {
                        // Height and width are passed in that order, the same order used for
                        // updateInputDataAndRunAlg below. With the default size this passes 1280
                        // and then 720.
                        ResourceView output = FaceDetectionSupport.forward(
                                net,
                                bytes,
                                ImageFormat.NV21,
                                height,
                                width,
                                getOrientationByRotation(rotation),
                                0,
                                flipHorizontal,
                                nativeFaceInfo
                        );
                        // A null result leaves the engine's previous face info in place. A result
                        // without a buffer clears it by passing null.
                        if (output != null) {
                            ByteBuffer raw = output.getNativeFaceInfoByteBuffer();
                            if (raw == null) {
                                mediaChainEngine.updateFaceInfoByteBuffer(null, width, height);
                            } else {
                                mediaChainEngine.updateFaceInfoByteBuffer(raw, width, height);
                            }
                        }
                    } catch (Exception e) {
                        // Detection errors are only logged, so the algorithm step below still runs
                        // for this frame.
                        Log.e("LiveRace", "faceDector error", e);
                    }
                }


                if (doHandDectect) {
                    int degree = 90;
                    // The hand-detection angle depends only on the lens: 270 for the front camera
                    // and 90 for any other. The rotation argument is not used here.
                    if (lensFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        degree = 270;
                    }else {
                        degree  = 90;
                    }
                    mediaChainEngine.updateInputDataAndRunAlg(bytes, 1, height, width, 0, degree, 0, 2);
                } else {
                    // When hand detection is off, the algorithms run without new frame data.
                    mediaChainEngine.runAlg();
                }
            }
        }
    };

    private int drawingWidth;

    private int drawingHeight;

    @Override
    public void onContentChanged(@NonNull DocumentSnapshot snapshot, int changedComponentFlags) {
        // Flag 0x400 means the drawing changed; flag 8 means the sticker track changed. When both
        // flags are set, both are handled in this call.
        if (
            ((changedComponentFlags & 0x400) != 0)
                    && mediaChainEngine != null
                    && snapshot.drawing != null
        ) {
            // The previous drawing bitmap is removed first, so the engine holds at most one "node"
            // bitmap.
            mediaChainEngine.removeBitmap("node");
            drawable.setNode(snapshot.drawing);
            int[] ints = snapshot.viewBox;
            // The bitmap is the camera-frame size, while the drawable bounds and the viewBox fit
            // use the drawing size.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawingWidth, drawingHeight);
            if (ints != null) {
                canvas.save();
                int ShapeWidth = ints[2];
                int ShapeHeight = ints[3];
                // The viewBox is fitted inside the drawing area keeping its aspect ratio. scaleY
                // is the uniform scale, and scaleX and scaleZ hold the centering offsets. Example:
                // a 720×1280 drawing area and a 360×360 viewBox give scaleY = min(2, 3.56) = 2,
                // scaleX = (720−720)/2 = 0, scaleZ = (1280−720)/2 = 280.
                float scaleY = Math.min(drawingWidth / (float)ShapeWidth, drawingHeight / (float)ShapeHeight);
                float scaleX = (drawingWidth - ShapeWidth * scaleY) / 2;
                float scaleZ = (drawingHeight - ShapeHeight * scaleY) / 2;
                canvas.translate(scaleX, scaleZ);
                canvas.scale(scaleY, scaleY);
            }
            // Clears the canvas to transparent, so only the drawing itself shows over the camera
            // image.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);
            if (ints != null) {
                // Restores only when save was called above, keeping the two calls paired.
                canvas.restore();
            }
            // The bitmap is centered on the frame at full frame size.
            mediaChainEngine.setBitmap(bitmap, "node", width/2, height/2, width, height);
        }
        if(
                ((changedComponentFlags&8)!=0)
                        && mediaChainEngine != null
                        && snapshot.stickerTrack != null
        ) {
            String path = "";
            if(snapshot.stickerTrack != null){
                path = snapshot.stickerTrack.getPath();
            }
            // An empty path turns off both detectors. Otherwise the path is joined directly to
            // "guide.png" with no separator, so a path ending in "/", such as "/x/s/", checks
            // "/x/s/guide.png".
            if(TextUtils.isEmpty(path)){
                if(!TextUtils.isEmpty(stickerPath)){
                }
                doFaceDectect = false;
                doHandDectect = false;
            }else{
                // A sticker folder with a guide image gets hand detection only, and one without
                // gets face detection only.
                if(new File(path+"guide.png").exists()){
                    doFaceDectect = false;
                    doHandDectect = true;
                }else{
                    doFaceDectect = true;
                    doHandDectect = false;
                }
            }
            stickerPath = path;
        }
    }

    /**
     * Both flags start false, so no detection runs until a sticker track is set. They are read on
     * every frame in setCameraData.
     */
    private boolean doFaceDectect = false;

    private boolean doHandDectect = false;

    /**
     * The drawable and canvas are reused for every redraw. Each redraw sets a new node and bitmap
     * on them.
     */
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();

    private final android.graphics.Canvas canvas = new android.graphics.Canvas();

    private float[] skinBeautifierParameterSet;

    private float[] faceShaperParameterSet;

    private boolean skinBeautifierEnabled;

    private boolean faceShaperEnabled;

    /**
     * The beautifier counts as on only when it is enabled and a parameter set has been given.
     */
    private boolean isSkinBeautifierEnabled() {
        return null != skinBeautifierParameterSet && skinBeautifierEnabled;
    }

    void onBeautifierShaperChanged() {
        // Before the engine exists, changes are only stored. initialize calls this again
        // afterwards.
        if (null == mediaChainEngine) {
            return;
        }
        // The runnable reads the fields when it runs on the handler, so several quick changes all
        // apply the latest state. Beauty types 0 and 4 are switched together.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean enable = isSkinBeautifierEnabled();
                mediaChainEngine.enableBeautyType(0, enable);
                mediaChainEngine.enableBeautyType(4, enable);
                if (enable) {
                    float smooth = skinBeautifierParameterSet != null ? skinBeautifierParameterSet[1] : 0.0f;
                    float white = skinBeautifierParameterSet != null ? skinBeautifierParameterSet[0] : 0.0f;
                    mediaChainEngine.setBeautyParam(1, smooth);
                    mediaChainEngine.setBeautyParam(3, white);
                }
            }
        });
    }

    public static int getOrientationByRotation(int cameraRotation) {
        // Folds any angle into 0–359 first. For example, −90 becomes −90 % 360 = −90, then +360
        // gives 270, which maps to ROTATE_270. Angles that are not a multiple of 90, such as 45,
        // fall to NORMAL.
        cameraRotation %= 360;
        if (cameraRotation < 0) {
            cameraRotation += 360;
        }
        switch (cameraRotation) {
        case 90:
            return ExifInterface.ORIENTATION_ROTATE_90;
        case 180:
            return ExifInterface.ORIENTATION_ROTATE_180;
        case 270:
            return ExifInterface.ORIENTATION_ROTATE_270;
        case 0:
        default:
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Counts failed net loads across all retries and is never reset. Failures 1 to 4 each schedule
     * a retry, and the fifth does not, so at most five attempts are made.
     */
    private int loadCount = 0;

    private class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        private final Context context;
        private final String authCode;
        private final FaceDetectionNet.FaceCreateConfig createConfig;
        /**
         * cancel and onSucceeded both hold this loader's lock, so a net that arrives during
         * release is either released here or handed over, never both.
         */
        @GuardedBy("{this}")
        private boolean cancelled;

        public NetLoader(Context context, VisionWorker.CreateInfo createInfo) {
            this.context = context;
            this.authCode = createInfo.secret;
            createConfig = new FaceDetectionNet.FaceCreateConfig();
            createConfig.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        }

        public void start() {
            // Preparation reports back through this listener's callbacks, on success or failure.
            FaceDetectionNet.prepareFaceNet(context.getApplicationContext(), createConfig, authCode, this);
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet result) {
            if (cancelled) {
                result.release();
            } else {
                doReceiveFaceDetectionNet(result);
            }
        }

        @Override
        public void onFailed(Throwable t) {
            // This callback does not take the lock or check cancelled. The retry checks the loader
            // field when it runs, and release also removes pending retries.
            Log.e("LiveRace", "----->net faild");
            loadCount++;
            if (loadCount < 5) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loader != null) {
                            loader.start();
                        }
                    }
                }, 3 * 1000);
            }
        }

        @Override
        public void onProgressUpdate(int i) {
        }

    }

    private boolean isClosed() {
        // Both fields are null only before initialize or after release. While loading, the loader
        // is non-null.
        return net == null && loader == null;
    }

    private void doReceiveFaceDetectionNet(FaceDetectionNet net) {
        // A net that arrives after release is released at once and not kept.
        if (isClosed()) {
            net.release();
            return;
        }
        Log.e("LiveRace", "----->net success");
        this.net = net;
        nativeFaceInfo = new NativeFaceInfo();
        // A failure to set the threshold is only logged, and the net stays in use.
        try {
            net.setSmoothThreshold(0.2f);
        } catch (Throwable e) {
            Log.e("LiveRace", "unable to set smooth threshold", e);
        }
    }
}
