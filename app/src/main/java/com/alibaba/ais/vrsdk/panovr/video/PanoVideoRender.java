/*
 * Renders each eye's view of a video frame mapped onto a sphere or cube around the viewer, driven
 * by VRRenderer callbacks. onFrameAvailable flags that a frame exists, and onDrawFrame latches it
 * with updateTexImage and reads the texture transform before building the model-view-projection
 * matrix from the eye matrix, a clamped zoom ratio and a look-at offset. resetRenderType only
 * records a change; the next onUpdate rebuilds the geometry and reattaches the video texture. A
 * screenshot request likewise sets a flag that onFinishFrame services by reading back pixels after
 * the frame has been drawn.
 */
package com.alibaba.ais.vrsdk.panovr.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alibaba.ais.vrsdk.panovr.common.Animation;
import com.alibaba.ais.vrsdk.panovr.common.ScreenShotListener;
import com.alibaba.ais.vrsdk.panovr.common.UIManager;
import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.common.geometry.Cube;
import com.alibaba.ais.vrsdk.panovr.common.geometry.Geometry;
import com.alibaba.ais.vrsdk.panovr.common.geometry.Sphere;
import com.alibaba.ais.vrsdk.vrbase.base.Eye;
import com.alibaba.ais.vrsdk.vrbase.base.HeadTransform;
import com.alibaba.ais.vrsdk.vrbase.base.VRRenderer;
import com.alibaba.ais.vrsdk.vrbase.base.Viewport;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;

/***
 * Panoramic video render
 */

public class PanoVideoRender implements SurfaceTexture.OnFrameAvailableListener, VRRenderer {
    private final String TAG = PanoVideoRender.class.getSimpleName();

    /**
     * Bounds restrictRatio clamps the eye's zoom ratio to.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    /**
     * Base camera offset; setLookAtRatio multiplies it and the mono equirectangular type restores
     * it.
     */
    private static final float LOOK_AT_RATIO = 0.8f;

    private static final float nearPlane = 0.1f;
    private static final float farPlane = 100.0f;

    /**
     * Texture-coordinate transform from the SurfaceTexture, refreshed only when a frame is
     * available; before the first frame it keeps Java's initial all-zero contents.
     */
    private float[] mSTMatrix = new float[16];
    private float[] mTempMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mScaleMatrix = new float[16];

    private float[] mMVPMatrix = new float[16];

    /**
     * Multiplies the clamped zoom ratio for both the model scale and the camera distance.
     */
    private float defaultScale = 3.0f;
    /**
     * Zero keeps the camera at the centre of the geometry; every stereo equirectangular and every
     * cube type forces it to zero, and setLookAtRatio refuses to change it while it is zero.
     */
    private float lookRatio = 0.8f;
    private Animation mAnimation;

    private UIManager mUIManager;

    protected GLTexture mTexture;
    protected SurfaceTexture mSurfaceTexture;

    protected int width;
    protected int height;

    protected float rColor = 0;
    protected float gColor = 0;
    protected float bColor = 0;

    protected Context context;
    protected int glVersion;
    /**
     * Written from onFrameAvailable, which SurfaceTexture may call on a thread other than the
     * drawing one; once set, only onDestroy clears it, so after the first frame every draw calls
     * updateTexImage.
     */
    protected volatile boolean frameReady = false;
    protected boolean renderTypeChanged = false;
    protected VRRenderType mVideoRenderType;
    private Geometry mGeometry = null;
    /**
     * Set by getScreenShot and cleared by captureScreenShot after a frame, which may happen on
     * different threads.
     */
    private volatile boolean needScreenShot = false;
    private Bitmap screenShotBitmap = null;
    private ScreenShotListener screenShotListener = null;
    private int mLongitude = -1;
    private int mLatitude = -1;

    public PanoVideoRender(Context ctx, int version, VRRenderType type, int longitude, int latitude) {
        context = ctx;
        glVersion = version;
        mVideoRenderType = type;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    /**
     * Geometry is built only on the first surface creation; later ones keep the existing geometry.
     */
    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        if (mGeometry == null) {
            createGeometry();
        }

        if (mUIManager != null) {
            mUIManager.onSurfaceCreated(eglConfig);
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
        if (mUIManager != null) {
            mUIManager.onSurfaceChanged(w, h);
        }

        // These sizes also decide how many pixels captureScreenShot reads back.
        width = w;
        height = h;
    }

    /**
     * Destroys any previous geometry and builds one for the current type. Switching from a
     * left-right sphere (lookRatio 0) back to mono restores 0.8, while a mono ratio already set,
     * say 0.4, is kept.
     */
    public void createGeometry() {
        if (mGeometry != null) {
            mGeometry.destroy();
        }

        switch (mVideoRenderType) {
            case EQUIRECTANGULAR_MONO_PANORAMA:
                mGeometry = new Sphere(mVideoRenderType, mLongitude, mLatitude);
                // Back from a centred type the default ratio returns; a ratio set for mono stays.
                if (lookRatio == 0.0f) {
                    lookRatio = LOOK_AT_RATIO;
                }
                break;
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA:
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA:
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM:
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM:
                mGeometry = new Sphere(mVideoRenderType, mLongitude, mLatitude);
                lookRatio = 0.0f;
                break;
            case CUBE_MONO_PANORAMA:
                mGeometry = new Cube(mVideoRenderType);
                lookRatio = 0.0f;
                break;
            case CUBE_LEFT_RIGHT_PANORAMA:
                mGeometry = new Cube(mVideoRenderType);
                lookRatio = 0.0f;
                break;
            case CUBE_UP_DOWN_PANORAMA:
                mGeometry = new Cube(mVideoRenderType);
                lookRatio = 0.0f;
                break;
            // Types not listed leave no geometry, so onDrawFrame then draws only the background
            // colour and UI.
            default:
                mGeometry = null;
                break;
        }

        if (mGeometry != null) {
            mGeometry.init(1);
        }
    }

    @Override
    public void onUpdate(HeadTransform headTransform) {
        // resetRenderType only sets a flag, so the rebuild happens here before drawing; the new
        // geometry needs the existing video texture attached, since setVideoTexture only gave it
        // to the old one.
        if (renderTypeChanged) {
            // Re-create the geometry
            createGeometry();
            if (mTexture != null) {
                mGeometry.setTexture(mTexture);
            }
            renderTypeChanged = false;
        }

        if (mUIManager != null) {
            mUIManager.onUpdate(headTransform);
        }

        if (mAnimation != null) {
            mAnimation.update();
        }
    }

    @Override
    public void onDrawFrame(Eye eye) {
        GLES20.glClearColor(rColor, gColor, bColor, 1);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        if (frameReady) {
            // Update the SurfaceTexture
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mSTMatrix);
        }

        // Clamps the eye's zoom into [1, 3]; for example 0.5 becomes 1 and 4 becomes 3.
        float scaleRatio = restrictRatio(eye);

        // The camera sits on the z axis looking toward -z; with ratio 1, defaultScale 3 and
        // lookRatio 0.8 it is at z = 2.4, and with lookRatio 0 it is at the origin.
        Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f,  scaleRatio * defaultScale * lookRatio,0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f);

        System.arraycopy(eye.getEyeMatrix(), 0, mScaleMatrix, 0, eye.getEyeMatrix().length);
        // Scales the geometry by ratio times defaultScale, so ratio 3 gives a factor of 9.
        Matrix.scaleM(mScaleMatrix, 0, scaleRatio * defaultScale, scaleRatio * defaultScale, scaleRatio * defaultScale);
        // Result is view multiplied by the scaled eye matrix; the projection is applied last
        // below.
        Matrix.multiplyMM(mTempMatrix, 0, mViewMatrix, 0, mScaleMatrix, 0);

        eye.getFov().toPerspectiveMatrix(nearPlane, farPlane, mProjectionMatrix, 0, scaleRatio);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mTempMatrix, 0);

        if (mGeometry != null) {
            mGeometry.draw(eye, mMVPMatrix, mSTMatrix);
        }

        if (mUIManager != null) {
            mUIManager.onDrawFrame(eye);
        }
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
        captureScreenShot();
    }

    /**
     * Runs after the frame is finished so the readback sees the fully drawn image; it does nothing
     * unless getScreenShot set a request.
     */
    private void captureScreenShot() {
        if (needScreenShot) {
            // Four bytes per RGBA pixel: a 1920 × 1080 surface needs 2,073,600 ints or 8,294,400
            // bytes.
            int screenshotSize = width * height;
            ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
            bb.order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
            int pixelsBuffer[] = new int[screenshotSize];
            // On a little-endian device each int reads as 0xAABBGGRR; the swap below turns it into
            // the 0xAARRGGBB layout that Bitmap.setPixels expects.
            bb.asIntBuffer().get(pixelsBuffer);
            for (int i = 0; i < screenshotSize; ++i) {
                // The alpha and green channels' positions are preserved while the red and blue are swapped
                pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
            }
            // Flip Y: start at the last row and step back with a negative stride
            screenShotBitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
            if (screenShotListener != null) {
                screenShotListener.onScreenShotSuccess(screenShotBitmap);
            }

            // Clearing the request makes each getScreenShot produce one capture, taken from the
            // next finished frame.
            screenShotBitmap = null;
            screenShotListener = null;
            needScreenShot = false;
        }
    }

    /**
     * Scales the default offset, so ratio 0.5 gives 0.4. It returns false and changes nothing
     * while the camera is centred. Passing 0 sets lookRatio to zero, after which later calls are
     * refused until a rebuild for the mono type restores it.
     */
    public boolean setLookAtRatio(float ratio) {
        boolean ret = false;

        if (lookRatio != 0.0f) {
            lookRatio = LOOK_AT_RATIO * ratio;
            ret = true;
        }

        return ret;
    }

    /**
     * The clamped value is written back into the eye, so the stored ratio stays within the bounds
     * for later frames and gestures.
     */
    private float restrictRatio(Eye eye) {
        float ratio = eye.getScaleRatio();

        if (ratio >= MAX_SCALE) {
            ratio = MAX_SCALE;
            eye.setScaleRatio(ratio);
        } else if (ratio <= MIN_SCALE) {
            ratio = MIN_SCALE;
            eye.setScaleRatio(ratio);
        }

        return ratio;
    }

    /**
     * Identical values cause no rebuild.
     */
    public void resetRenderType(VRRenderType type, int longitude, int latitude) {
        if (type != mVideoRenderType || mLongitude != longitude || mLatitude != latitude) {
            mVideoRenderType = type;
            mLongitude = longitude;
            mLatitude = latitude;
            renderTypeChanged = true;
        }
    }

    /**
     * Keeps the surface that produced the frame; onDrawFrame reads from this reference, so no
     * video is drawn until the first frame arrives.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        mSurfaceTexture = surface;
        frameReady = true;
    }

    /**
     * Only stops further updateTexImage calls; the SurfaceTexture reference is kept.
     */
    @Override
    public void onDestroy() {
        frameReady = false;
    }

    @Override
    public void onPause() {
        if (mUIManager != null) {
            mUIManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mUIManager != null) {
            mUIManager.onResume();
        }
    }

    /**
     * Attaches the texture to the current geometry if one exists; a rebuild started through
     * resetRenderType reattaches it in onUpdate.
     */
    public void setVideoTexture(GLTexture texture) {
        mTexture = texture;
        if (mGeometry != null) {
            mGeometry.setTexture(mTexture);
        }
    }

    /**
     * Used by glClearColor at every draw, so components are in GL's 0–1 range; alpha is always 1.
     */
    public void setBgColor(float r, float g, float b) {
        rColor = r;
        gColor = g;
        bColor = b;
    }

    /**
     * The manager receives lifecycle, update and draw callbacks, drawing after the video so the UI
     * lies on top; null turns these calls off.
     */
    public void registerUIManager(UIManager uiManager) {
        this.mUIManager = uiManager;
    }

    /**
     * The bitmap must be mutable and at least the surface's size, or setPixels throws; the
     * listener gets that same bitmap back after the next finished frame.
     */
    public void getScreenShot(Bitmap bitmap, ScreenShotListener listener) {
        screenShotBitmap = bitmap;
        screenShotListener = listener;
        needScreenShot = true;
    }

}
