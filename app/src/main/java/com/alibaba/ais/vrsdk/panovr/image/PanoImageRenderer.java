/*
 * Renders a panorama image for a VR view and splits the work between state setters and the
 * per-frame GL callbacks. setBgImages and getScreenShot only store bitmaps, a listener and flags.
 * onUpdate then rebuilds the geometry if the render type changed, uploads the pending bitmaps as a
 * texture and advances the animation. onDrawFrame composes the projection, view and eye matrices,
 * draws the geometry and any registered UIManager, and finishes a pending screenshot. Lifecycle
 * and surface callbacks are passed on to the UIManager when one is registered.
 */
package com.alibaba.ais.vrsdk.panovr.image;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;

public class PanoImageRenderer implements VRRenderer {
    private static final String TAG = PanoImageRenderer.class.getSimpleName();

    /// opengl  assistance      ///
    private static final float LOOK_AT_RATIO = 0.8f;
    /**
     * Bounds applied by restrictRatio to the eye's zoom: a ratio of 4.2 becomes 3.0, a ratio of
     * 0.5 becomes 1.0, and either clamped value is written back to the eye.
     */
    private static final float MIN_SCALE = 1.0f, MAX_SCALE = 3.0f;
    /**
     * Clip distances given to the perspective matrix, so geometry must sit between 0.1 and 100
     * units from the camera to be drawn.
     */
    private static final float nearPlane = 0.1f, farPlane = 100.0f;

    protected int width;
    protected int height;

    private Context mContext;

    private UIManager mUIManager;

    /**
     * Equirectangular mode reads only index 0, while cube mode passes the whole array to
     * createTexture. setBgImages copies only as many references as it is given, so slots beyond a
     * shorter array keep earlier bitmaps, and more than six throws IndexOutOfBoundsException.
     */
    private Bitmap bgImages[] = new Bitmap[6];

    // geometry
    private Geometry mGeometry;

    // texture
    private GLTexture bgTexture;

    private float defaultScale = 1.0f;

    // opengl matrix
    private float[] mSTMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mScaleMatrix = new float[16];
    /**
     * Rebuilt every frame as projection × view × (eye rotation × scale). mSTMatrix holds the view
     * × scaled-eye product between the two multiplies.
     */
    private float[] mMVPMatrix = new float[16];

    // pending texture refresh flag
    private boolean bitmapRefresh = false;
    /**
     * Switched to GL_TEXTURE_CUBE_MAP by refreshTexture in cube mode, and back to GL_TEXTURE_2D
     * for equirectangular images.
     */
    private int mTextureTarget = GLES20.GL_TEXTURE_2D;

    // renderer type
    private VRRenderType imageRenderType;
    /**
     * Set only together with bitmapRefresh, so one onUpdate pass rebuilds the geometry first and
     * then uploads the new images onto it.
     */
    private boolean renderTypeChanged = false;

    // image animation
    private Animation mAnimation;

    // vr source ratio
    private float lookRatio = LOOK_AT_RATIO;

    // set bg color
    protected float rColor = 0.0f, gColor = 0.0f, bColor = 0.0f;

    // screen shot flag
    private boolean needScreenShot = false;
    private Bitmap screenShotBitmap = null;
    /**
     * Pending screenshot request: set by getScreenShot, consumed and cleared by captureScreenShot,
     * and guarded by the instance lock.
     */
    private ScreenShotListener screenShotListener = null;

    ////////////////////////////////////////
    public PanoImageRenderer(Context context, VRRenderType renderType) {
        this.mContext = context;
        this.imageRenderType = renderType;
    }

    /**
     * The width and height stored here also size the pixel read-back in captureScreenShot.
     */
    public void onSurfaceChanged(int width, int height) {
        if (mUIManager != null) {
            mUIManager.onSurfaceChanged(width, height);
        }

        this.width = width;
        this.height = height;
    }

    public void onSurfaceCreated(EGLConfig eglConfig) {
        // Repeated surface creation keeps the existing geometry instead of building a second one.
        if (mGeometry == null) {
            createGeometry();
        }

        if (mUIManager != null) {
            mUIManager.onSurfaceCreated(eglConfig);
        }
    }

    /**
     * Equirectangular images get a Sphere and restore lookRatio to 0.8 if cube mode had zeroed it.
     * Cube mode sets lookRatio to 0, which keeps the camera at the origin and makes setLookAtRatio
     * return false. Any other type leaves mGeometry unchanged.
     */
    public void createGeometry() {
        switch(imageRenderType) {
            case EQUIRECTANGULAR_MONO_PANORAMA:
                mGeometry = new Sphere(imageRenderType,-1,-1);
                if (lookRatio == 0.0f) {
                    lookRatio = LOOK_AT_RATIO;
                }
                break;
            case CUBE_MONO_PANORAMA:
                mGeometry = new Cube(imageRenderType);
                lookRatio = 0.0f;
                break;
            default:
                break;
        }

        if (mGeometry != null) {
            mGeometry.init(2);
        }
    }

    public void onDestroy() {
        if (mUIManager != null) {
            mUIManager.onDestroy();
        }
    }

    public void onPause() {
        if (mUIManager != null) {
            mUIManager.onPause();
        }

    }

    public void onResume() {
        if (mUIManager != null) {
            mUIManager.onResume();
        }
    }

    public void onFinishFrame(Viewport viewport) {
    }

    /**
     * Geometry is rebuilt before refreshTexture runs because refreshTexture attaches the new
     * texture to whatever mGeometry holds at that point.
     */
    public void onUpdate(HeadTransform headTransform) {
        // refresh render type
        if (renderTypeChanged) {
            if (mGeometry != null) {
                mGeometry.destroy();
            }

            createGeometry();
            renderTypeChanged = false;
        }

        // refresh bitmap texture
        if (bitmapRefresh) {
            refreshTexture();
        }

        // update ui
        if (mUIManager != null ) {
            mUIManager.onUpdate(headTransform);
        }

        // update animation
        if (mAnimation != null) {
            mAnimation.update();
        }
    }

    public void printMatrix(float matrix[]) {
        String str1 = "Matrix " + matrix[0] + " " + matrix[1] + " " + matrix[2] + " " + matrix[3];

        String str2 = "Matrix " + matrix[4] + " " + matrix[5] + " " + matrix[6] + " " + matrix[7];

        String str3 = "Matrix " + matrix[8] + " " + matrix[9] + " " + matrix[10] + " " + matrix[11];

        String str4 = "Matrix " + matrix[12] + " " + matrix[13] + " " + matrix[14] + " " + matrix[15];
    }

    /**
     * Refuses a new request while an upload or type change is still pending, and returns true once
     * the request is queued. For example, switching from equirectangular to cube raises both
     * flags, so the next onUpdate builds a Cube and then uploads the faces.
     */
    public boolean setBgImages(Bitmap[] bitmaps, Animation animation, VRRenderType newRenderType) {
        if (!bitmapRefresh && !renderTypeChanged) {
            System.arraycopy(bitmaps,0,bgImages,0,bitmaps.length);
            if (animation != null) {
                mAnimation = animation;
            }

            // change render type
            if (newRenderType != this.imageRenderType) {
                this.imageRenderType = newRenderType;
                this.renderTypeChanged = true;
            }

            bitmapRefresh = true;
            return true;
        }

        return false;
    }

    /**
     * Checks only bitmapRefresh. A pending type change always comes with bitmapRefresh set, so
     * that case is refused as well.
     */
    public boolean setBgImages(Bitmap[] bitmaps, Animation animation) {
        if (!bitmapRefresh) {
            System.arraycopy(bitmaps,0,bgImages,0,bitmaps.length);
            bitmapRefresh = true;

            if (animation != null) {
                mAnimation = animation;
            }

            return true;
        }

        return false;
    }

    /**
     * The animation is aimed at the current geometry and started before the texture swap. If
     * bgImages[0] is null, the method returns before clearing bitmapRefresh, so it runs again on
     * every update and both setters keep returning false.
     */
    private void refreshTexture() {
        // here will be some animation effects
        if (mAnimation != null) {
            mAnimation.setTarget(mGeometry);
            mAnimation.start();
        }

        if (bgImages[0] == null) {
            return;
        }

        switch(imageRenderType) {
            case EQUIRECTANGULAR_MONO_PANORAMA:
                mTextureTarget = GLES20.GL_TEXTURE_2D;

                // animation
                if (mAnimation != null) {
                    // While animating, the old texture is handed to the animation instead of being
                    // destroyed, and the new one takes the other texture unit. Successive loads
                    // therefore alternate between units 0, 1, 0 and so on.
                    if (bgTexture != null && bgTexture.getTextureSampler() == GLES20.GL_TEXTURE0) {
                        // old texture on unit 0 goes to the animation, new texture on unit 1
                        if (mAnimation != null) {
                            mAnimation.setTargetTexture(bgTexture);
                        }

                        bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                        bgTexture.createTexture(GLES20.GL_TEXTURE1, bgImages[0]);
                    } else {
                        // old texture goes to the animation, new texture on unit 0
                        if (bgTexture != null && mAnimation != null) {
                            mAnimation.setTargetTexture(bgTexture);
                        }

                        bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                        bgTexture.createTexture(GLES20.GL_TEXTURE0, bgImages[0]);
                    }

                } else {// normal texture
                    // Without an animation nothing else holds the old texture, so it is destroyed
                    // and the new one always uses unit 0.
                    if (bgTexture != null) {
                        bgTexture.destroyTexture();
                    }

                    bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                    bgTexture.createTexture(GLES20.GL_TEXTURE0, bgImages[0]);
                }

                break;

            case CUBE_MONO_PANORAMA:
                mTextureTarget = GLES20.GL_TEXTURE_CUBE_MAP;

                // animation
                if (mAnimation != null) {
                    // Same unit alternation as the equirectangular branch, except the whole
                    // bgImages array is uploaded as cube faces sized from the first bitmap.
                    if (bgTexture != null && bgTexture.getTextureSampler() == GLES20.GL_TEXTURE0) {
                        // old texture on unit 0 goes to the animation, new texture on unit 1
                        if (mAnimation != null) {
                            mAnimation.setTargetTexture(bgTexture);
                        }

                        bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                        bgTexture.createTexture(GLES20.GL_TEXTURE1, bgImages);
                    } else {
                        // old texture goes to the animation, new texture on unit 0
                        if (bgTexture != null && mAnimation != null) {
                            mAnimation.setTargetTexture(bgTexture);
                        }

                        bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                        bgTexture.createTexture(GLES20.GL_TEXTURE0, bgImages);
                    }

                } else {// normal texture
                    if (bgTexture != null) {
                        bgTexture.destroyTexture();
                    }

                    bgTexture = new GLTexture(mTextureTarget, 1, bgImages[0].getWidth(), bgImages[0].getHeight());
                    bgTexture.createTexture(GLES20.GL_TEXTURE0, bgImages);
                }

                break;
            default:
                break;
        }

        // Clearing the flag only after attaching the texture is what lets setBgImages accept the
        // next request.
        this.mGeometry.setTexture(bgTexture);
        bitmapRefresh = false;
    }

    /**
     * Returns the eye's scale ratio clamped to [1, 3], storing the clamped value on the eye so
     * later frames start from it.
     */
    private float restrictRatio(Eye eye) {
        float ratio = eye.getScaleRatio();
        if (ratio >= MAX_SCALE) {
            ratio = MAX_SCALE;
            eye.setScaleRatio(ratio);
        } else if (ratio <= MIN_SCALE) {
            ratio = MIN_SCALE;
            eye.setScaleRatio(MIN_SCALE);
        }

        return ratio;
    }

    /**
     * The input is scaled by 0.8, so 0.5 gives a camera offset factor of 0.4. An input of 0 sets
     * lookRatio to 0, after which every call returns false until createGeometry builds a sphere
     * again.
     */
    public boolean setLookAtRatio(float ratio) {
        if (lookRatio != 0.f) {
            this.lookRatio = ratio * LOOK_AT_RATIO;
            return true;
        }

        return false;
    }

    /**
     * The camera sits on +z at scale × zoom × lookRatio, looking at (0, 0, -1). For example, zoom
     * 2 with lookRatio 0.8 puts it at z = 1.6. The eye rotation is scaled uniformly by the same
     * zoom, which is also passed into the field-of-view projection.
     */
    public void onDrawFrame(Eye eye) {
        // Set the background clear color.
        GLES20.glClearColor(rColor, gColor, bColor, 1.0f);
        // Clear the depth and color buffers.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        // The clear happens before the scale clamp, so the check covers only the clear calls.
        GLCommon.checkGlError("start render");

        // restrict scale ratio
        float scaleRatio = restrictRatio(eye);

        // set view matrix, eye on the z axis looking toward -z
        Matrix.setLookAtM(mViewMatrix, 0,
                0, 0, defaultScale * scaleRatio * lookRatio,
                0.0f, 0.0f, -1.0f,
                0.0f, 1.0f, 0.0f
        );

        // 旋转EyeMatrix矩阵，确定视线位置
        System.arraycopy(eye.getEyeMatrix(),0,mScaleMatrix,0,eye.getEyeMatrix().length);
        // 缩放
        Matrix.scaleM(mScaleMatrix,0,
                defaultScale * scaleRatio,defaultScale * scaleRatio,defaultScale * scaleRatio);

        // 总体shader变换矩阵＝观察点变换矩阵＊放大缩小矩阵
        Matrix.multiplyMM(mSTMatrix, 0, mViewMatrix, 0, mScaleMatrix, 0);

        // set p matrix with fov(include scaleRatio)
        eye.getFov().toPerspectiveMatrix(nearPlane, farPlane, mProjectionMatrix, 0, scaleRatio);
        // 总变换矩阵＝投影矩阵＊视图矩阵
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mSTMatrix, 0);

        // Draw the geometry.
        if (this.mGeometry != null) {
            mGeometry.draw(eye,mMVPMatrix, null);
        }

        // Draw UI
        if (mUIManager != null) {
            mUIManager.onDrawFrame(eye);
        }

        // capture screen shot if need
        captureScreenShot();

        // Runs after the screenshot so errors from the read-back are reported too.
        GLCommon.checkGlError("end render");
    }

    /**
     * Synchronized with getScreenShot so the flag, bitmap and listener are read as one consistent
     * request.
     */
    private synchronized void captureScreenShot() {
        if (needScreenShot) {
            // Four bytes per pixel, so a 1920×1080 surface needs 8,294,400 bytes.
            ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
            buf.order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);

            // glReadPixels returns the bottom row first. setPixels below therefore starts at
            // offset (height-1)×width with stride -width, walking the rows upward. The bitmap must
            // be mutable and at least width×height, or setPixels throws.
            int pixelsBuffer[] = new int[width * height];
            buf.asIntBuffer().get(pixelsBuffer);

            // the returned pixels are RGBA8888 (GL_RGBA and GL_UNSIGNED_BYTE),
            // swap R and B to match the Bitmap's ARGB layout
            for(int i = 0 ; i < width * height; i++){
                // With native little-endian order, the RGBA bytes read back as the int 0xAABBGGRR.
                // Keeping A and G and exchanging the low and high bytes turns 0xFF0000FF (opaque
                // red) into 0xFFFF0000.
                pixelsBuffer[i] =
                        ((pixelsBuffer[i] & 0xff00ff00))|
                                ((pixelsBuffer[i] & 0x000000ff) << 16)|    //  R
                                ((pixelsBuffer[i] & 0x00ff0000) >> 16);     //  B
            }

            // rows are read bottom-up, so flip vertically
            screenShotBitmap.setPixels(pixelsBuffer,(width * height - width),-width,0,0,width,height);

            if (screenShotListener != null) {
                screenShotListener.onScreenShotSuccess(screenShotBitmap);
            }

            // Reset here so one request yields exactly one frame's capture.
            needScreenShot = false;
            screenShotBitmap = null;
            screenShotListener = null;
        }
    }

    /**
     * The three values become the glClearColor each frame, with alpha fixed at 1.
     */
    public void setBgColor(float r,float g,float b) {
        rColor = r;
        gColor = g;
        bColor = b;
    }

    /**
     * Only lifecycle calls made after registration reach the manager, so registering after the
     * surface exists skips onSurfaceCreated and onSurfaceChanged.
     */
    public void registerUIManager(UIManager uiManager) {
        mUIManager = uiManager;
    }

    /**
     * A second request made before the next frame replaces the first bitmap and listener, so the
     * first listener is never called.
     */
    public synchronized void getScreenShot(Bitmap bitmap, ScreenShotListener Listener) {
        needScreenShot = true;

        screenShotBitmap = bitmap;
        screenShotListener = Listener;
    }
}
