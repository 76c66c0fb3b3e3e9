/*
 * Drives stereo or full-surface rendering on a GLSurfaceView. Each frame it reads the head
 * tracker's matrix into a shared HeadTransform and derives per-eye view matrices by shifting that
 * matrix half the inter-lens distance left or right. It then calls the client VRRenderer once per
 * eye, scissored to the left or right half of the surface, or once for the whole surface.
 * Field-of-view angles come from DeviceParams.defaultParams and a Distortion model. They are
 * computed when the surface is created and again on the frame after setDeviceParams flags a
 * change. When distortion is enabled, the two eye passes are wrapped in preDistort and
 * postDistort.
 */
package com.alibaba.ais.vrsdk.vrbase.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.alibaba.ais.vrsdk.vrbase.base.DeviceParams;
import com.alibaba.ais.vrsdk.vrbase.base.Eye;
import com.alibaba.ais.vrsdk.vrbase.base.FieldOfView;
import com.alibaba.ais.vrsdk.vrbase.base.HeadTracker;
import com.alibaba.ais.vrsdk.vrbase.base.HeadTransform;
import com.alibaba.ais.vrsdk.vrbase.base.VRGLSurfaceView;
import com.alibaba.ais.vrsdk.vrbase.base.VRRenderer;
import com.alibaba.ais.vrsdk.vrbase.base.Viewport;
import com.alibaba.ais.vrsdk.vrbase.distortion.Distortion;
import com.alibaba.ais.vrsdk.vrbase.distortion.DistortionRenderer;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CoreRenderer implements GLSurfaceView.Renderer{
    private static final String TAG = CoreRenderer.class.getSimpleName();
    private HeadTracker mHeadTracker;
	private VRRenderer mRenderer;
    private HeadTransform mHeadTransform = new HeadTransform();
    private boolean distortionEnabled;
    private boolean vrMode;
    /**
     * Built in onSurfaceChanged: the left matrix shifts x by minus half the inter-lens distance
     * and the right by plus half. onUpdate multiplies each by the head matrix.
     */
    private float[] leftTranslate = new float[16];
    private float[] rightTranslate = new float[16];

    private DistortionRenderer mDistortionRenderer;
    private Distortion distortion;

    /**
     * Eye indices are 1 for the left, 2 for the right and 0 for the full-surface view used outside
     * VR mode. The singleEye viewport also supplies the whole-surface size for clears and
     * onFinishFrame.
     */
    private Eye leftEye = new Eye(1);
    private Eye rightEye = new Eye(2);
    private Eye singleEye = new Eye(0);

    /**
     * Each use checks for null. If the view is gone, surface setup skips both touch-listener
     * registration and distortion initialization.
     */
    private WeakReference<VRGLSurfaceView> mGLSurfaceViewWeakRef;

    private Context context;
	
	public CoreRenderer(Context ctx, WeakReference<VRGLSurfaceView> glSurfaceViewWeakRef) {
        this.mGLSurfaceViewWeakRef = glSurfaceViewWeakRef;
        this.context = ctx;
    }

    /**
     * Volatile, so a write from setDeviceParams on another thread is seen by the render thread.
     * onUpdate clears it before rebuilding the distortion, so each change triggers one rebuild.
     */
    private volatile boolean deviceParamsChanged = false;
    /**
     * Set by setVRMode only when the mode actually flips. In non-VR frames it decides whether the
     * scissor test left on by the stereo passes is disabled.
     */
    private boolean modeChange = false;
    /**
     * Read only when initDistort builds the DistortionRenderer. A value set later takes effect at
     * the next rebuild.
     */
    private int mDepthStencilFormat = 0;

    public void setDepthStencilFormat(int Format) {
        mDepthStencilFormat = Format;
    }
	
	public void setRenderer(VRRenderer glRenderer) {
        this.mRenderer = glRenderer;
    }


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // initDistort uses the view's current pixel size. The client's onSurfaceCreated runs after
        // the distortion is built.
        VRGLSurfaceView view = mGLSurfaceViewWeakRef.get();
        if (null != view) {
            view.addOnTouchListener(leftEye.getTouchListener());
            view.addOnTouchListener(rightEye.getTouchListener());
            view.addOnTouchListener(singleEye.getTouchListener());
            if (mHeadTracker != null) {
                view.addOnTouchListener(mHeadTracker.getTouchListener());
            }
            initDistort(view.getWidth(), view.getHeight());

        }
		if (null != mRenderer) {
            mRenderer.onSurfaceCreated(config);
        }
	}

    /**
     * Order matters here. Distortion.init must run before updateFov, which reads the distortion's
     * screen size in meters. The DistortionRenderer keeps only weak references to the two stereo
     * eyes.
     */
    public void initDistort(int screenWidth, int screenHeight) {
        distortion = new Distortion();
        distortion.init(context);
        updateFov(screenWidth, screenHeight);
        mDistortionRenderer =
                new DistortionRenderer(distortion, new WeakReference<Eye>(leftEye), new WeakReference<Eye>(rightEye), mDepthStencilFormat);
    }
    /**
     * Measures the left eye's frustum edges in meters on the screen plane, relative to its lens
     * center. The outer edge runs to the screen side (half the screen width minus half the lens
     * spacing) and the inner edge to the screen middle. The bottom runs from the lens center down
     * to the border and the top up to the screen top plus the border. Each distance becomes an
     * angle via atan2 against the eye-to-screen distance.
     */
    public void updateFov(int screenWidth, int screenHeight) {

        float halfLensDistance =  DeviceParams.defaultParams.getInterLensDistance() / 2;
        float eyeToScreen = DeviceParams.defaultParams.getScreenToLensDistance();

        float outerDist =  (distortion.getScreenWidthInMeters()/2) - halfLensDistance;

        float innerDist =  halfLensDistance;

        float bottomDist = DeviceParams.defaultParams.getVerticalDistanceToLensCenter() - DeviceParams.defaultParams.getBorderSizeMeters();

        float topDist = (distortion.getScreenHeightInMeters()+
                DeviceParams.defaultParams.getBorderSizeMeters()) -
                DeviceParams.defaultParams.getVerticalDistanceToLensCenter();

        // Example: half the lens spacing of 0.03 m and eye-to-screen of 0.04 m give innerAngle =
        // atan2(0.03, 0.04) ≈ 36.87 degrees.
        float outerAngle =   (float) Math.toDegrees(Math.atan2(outerDist, eyeToScreen));

        float innerAngle =   (float) Math.toDegrees(Math.atan2(innerDist, eyeToScreen));

        float bottomAngle =   (float) Math.toDegrees(Math.atan2(bottomDist, eyeToScreen));

        float topAngle =   (float) Math.toDegrees(Math.atan2(topDist, eyeToScreen));


        FieldOfView leftEyeFov = leftEye.getUndistortedFov();

        leftEyeFov.setLeft( outerAngle);
        leftEyeFov.setRight( innerAngle);
        leftEyeFov.setBottom( bottomAngle);
        leftEyeFov.setTop( topAngle);

        // The right eye mirrors the left: inner and outer edges swap sides, while bottom and top
        // stay the same.
        FieldOfView rightEyeFov = rightEye.getUndistortedFov();
        rightEyeFov.setLeft(leftEyeFov.getRight());
        rightEyeFov.setRight(leftEyeFov.getLeft());
        rightEyeFov.setBottom(leftEyeFov.getBottom());
        rightEyeFov.setTop(leftEyeFov.getTop());


        //to distort fov
        FieldOfView leftDistortedEyeFov = leftEye.getDistortedFov();

        // Each tangent (distance over eye-to-screen) passes through distortion.distort before
        // atan. If distort returned its input unchanged, these would equal the undistorted angles.
        float outerAngleDistorted =   (float)Math.toDegrees(Math.atan(distortion.distort(outerDist/eyeToScreen)));
        float innerAngleDistorted =  (float) Math.toDegrees(Math.atan(distortion.distort(innerDist/eyeToScreen)));
        float bottomAngleDistorted = (float) Math.toDegrees(Math.atan(distortion.distort(bottomDist/eyeToScreen)));
        float topAngleDistorted =  (float)Math.toDegrees(Math.atan(distortion.distort(topDist/eyeToScreen)));


        leftDistortedEyeFov.setLeft(outerAngleDistorted);
        leftDistortedEyeFov.setRight(innerAngleDistorted);
        leftDistortedEyeFov.setBottom(bottomAngleDistorted);
        leftDistortedEyeFov.setTop(topAngleDistorted);

        FieldOfView rightDistortedEyeFov = rightEye.getDistortedFov();
        rightDistortedEyeFov.setLeft(leftDistortedEyeFov.getRight());
        rightDistortedEyeFov.setRight(leftDistortedEyeFov.getLeft());
        rightDistortedEyeFov.setBottom(leftDistortedEyeFov.getBottom());
        rightDistortedEyeFov.setTop(leftDistortedEyeFov.getTop());


        // The stored sets are always refreshed, but the active Fov is copied only here. With
        // distortion and VR mode both off, the stereo eyes keep their previous active angles.
        if (distortionEnabled) {
            leftEye.getFov().setAngles(leftDistortedEyeFov.getLeft(), leftDistortedEyeFov.getRight(), leftDistortedEyeFov.getBottom(), leftDistortedEyeFov.getTop());
            rightEye.getFov().setAngles(rightDistortedEyeFov.getLeft(), rightDistortedEyeFov.getRight(), rightDistortedEyeFov.getBottom(), rightDistortedEyeFov.getTop());
        } else if(vrMode){
            leftEye.getFov().setAngles(leftEyeFov.getLeft(), leftEyeFov.getRight(), leftEyeFov.getBottom(), leftEyeFov.getTop());
            rightEye.getFov().setAngles(rightEyeFov.getLeft(), rightEyeFov.getRight(), rightEyeFov.getBottom(), rightEyeFov.getTop());
        }
        updateSingleFov(screenWidth, screenHeight);
    }
	
	
	/**
	 * Gives the full-surface eye symmetric angles: half the surface size in pixels times
	 * metersPerPixel, then atan2 against eye-to-screen. For example, 1080 px at 0.0001 m/px is
	 * 0.054 m, and atan2(0.054, 0.04) ≈ 53.47 degrees. Requires initDistort to have run, since it
	 * reads distortion.
	 */
	public void updateSingleFov(int screenWidth, int screenHeight) {
        float eyeToScreen = DeviceParams.defaultParams.getScreenToLensDistance();

        float halfWidth  = (screenWidth *  distortion.metersPerPixel) / 2.0f;
        float halfHeight = (screenHeight * distortion.metersPerPixel) / 2.0f;

        float aDist =  (float) Math.toDegrees(Math.atan2(halfWidth, eyeToScreen));

        float bDist =  (float) Math.toDegrees(Math.atan2(halfWidth, eyeToScreen));

        float cDist =   (float) Math.toDegrees(Math.atan2(halfHeight, eyeToScreen));

        float dDist =   (float) Math.toDegrees(Math.atan2(halfHeight, eyeToScreen));

        singleEye.getFov().setAngles(aDist, bDist, cDist, dDist);
    }
	

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

        // Integer halving: with a width of 1081, both eyes get 540 px and the right eye starts at
        // 540, leaving the last column in neither eye.
        leftEye.getViewport().setViewport(0, 0, width / 2, height);
        rightEye.getViewport().setViewport(width / 2, 0, width / 2, height);
        singleEye.getViewport().setViewport(0,0,width,height);
        updateSingleFov(width,height);
        // The translations use the params current at surface change. setDeviceParams rebuilds only
        // the distortion, so these offsets change only on the next onSurfaceChanged.
        Matrix.setIdentityM(leftTranslate, 0);
        Matrix.setIdentityM(rightTranslate, 0);
        Matrix.translateM(leftTranslate, 0, -DeviceParams.defaultParams.getInterLensDistance() / 2, 0.0f, 0.0f);

        Matrix.translateM(rightTranslate, 0, DeviceParams.defaultParams.getInterLensDistance() / 2, 0.0f, 0.0f);

		if (null != mRenderer) {
            mRenderer.onSurfaceChanged(width, height);
        }
	}

    /**
     * Runs at the start of every frame on the render thread, before the tracker-ready check. The
     * client's onUpdate therefore runs even when no drawing follows.
     */
    public void onUpdate() {
        if (deviceParamsChanged) {
            deviceParamsChanged = false;
            VRGLSurfaceView view = mGLSurfaceViewWeakRef.get();
            if (null != view) {
               initDistort(view.getWidth(), view.getHeight());
            }
        }

        // Without a tracker, headMatrix keeps whatever it last held.
        if(mHeadTracker != null) {
            mHeadTracker.getGLMatrix(mHeadTransform.headMatrix);
        }
        // multiplyMM computes translate × head, so a point is first transformed by the head matrix
        // and then shifted along x by the eye offset.
        if (vrMode) {
            Matrix.multiplyMM(leftEye.getEyeMatrix(), 0, leftTranslate, 0, mHeadTransform.headMatrix, 0);
            Matrix.multiplyMM(rightEye.getEyeMatrix(), 0, rightTranslate, 0, mHeadTransform.headMatrix, 0);
        }else{
            // Outside VR mode the full-surface eye uses the head matrix unchanged.
            System.arraycopy(mHeadTransform.headMatrix, 0, singleEye.getEyeMatrix(), 0,
                    mHeadTransform.headMatrix.length);
        }
        if (mRenderer != null) {
            mRenderer.onUpdate(mHeadTransform);
        }
    }

    /**
     * Hands the client the full-surface viewport, matching the viewport that onDrawFrame restores
     * before finishing.
     */
    public void onFinish() {

        if (mRenderer != null) {
            mRenderer.onFinishFrame(singleEye.getViewport());
        }
    }

    /**
     * Only sets the GL viewport to the whole surface; it issues no glClear.
     */
    public void clear() {
        Viewport viewPort = singleEye.getViewport();

        GLES20.glViewport(
                viewPort.x,
                viewPort.y,
                viewPort.width,
                viewPort.height);
    }

	@Override
	public void onDrawFrame(GL10 gl) {
		// Any exception is printed and swallowed so the GL thread keeps running. That frame then
		// skips the remaining draws and onFinish.
		try {

            onUpdate();

            // Read once so preDistort and postDistort stay paired even if setDistortionEnabled
            // changes the field during the frame.
            boolean distortionEnabledCache = distortionEnabled;
            if(mHeadTracker != null) {
                if(!mHeadTracker.isTrackerReady()) {
                    return;
                }
            }
            if(mRenderer != null) {
                GLCommon.checkGlError("begin rendering");

                //clear the activity's background
                GLES20.glViewport(0,
                        0,
                        singleEye.getViewport().width,
                        singleEye.getViewport().height);
                // Clears the whole surface before the eye passes, since the scissor is not yet set
                // to one eye.
                GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                if (vrMode) {
                    if (distortionEnabledCache) {
                        mDistortionRenderer.preDistort();
                    }

                    //left eyes
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                    // The scissor limits the client's clears and draws to this eye's half of the
                    // surface.
                    leftEye.getViewport().setScissorViewport();

                    mRenderer.onDrawFrame(leftEye);

                    //right eyes
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                    rightEye.getViewport().setScissorViewport();
                    mRenderer.onDrawFrame(rightEye);

                    if (distortionEnabledCache) {
                        mDistortionRenderer.postDistort();
                    }

                    // The full viewport is restored after the stereo passes so later GL work and
                    // onFinishFrame see the whole surface.
                    GLES20.glViewport(0,
                            0,
                            singleEye.getViewport().width,
                            singleEye.getViewport().height);
                }else{
                    GLES20.glViewport(0,
                            0,
                            singleEye.getViewport().width,
                            singleEye.getViewport().height);
                    // Once the mode has ever flipped, the scissor test is turned off here each
                    // frame, so the single view can draw across the full width.
                    if(modeChange){
                        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                    }
                    mRenderer.onDrawFrame(singleEye);
                }
                GLCommon.checkGlError("end rendering");

            }

            onFinish();
		} catch(Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Copies the stored distorted or undistorted angles into the active Fov immediately, whatever
     * the VR mode. The stored sets are meaningful only after updateFov has run.
     */
    public void setDistortionEnabled(boolean distortionEnabled) {
        this.distortionEnabled = distortionEnabled;
        if (distortionEnabled) {
            FieldOfView leftDistortedEyeFov = leftEye.getDistortedFov();

            FieldOfView rightDistortedEyeFov = rightEye.getDistortedFov();

            leftEye.getFov().setAngles(leftDistortedEyeFov.getLeft(), leftDistortedEyeFov.getRight(), leftDistortedEyeFov.getBottom(), leftDistortedEyeFov.getTop());
            rightEye.getFov().setAngles(rightDistortedEyeFov.getLeft(), rightDistortedEyeFov.getRight(), rightDistortedEyeFov.getBottom(), rightDistortedEyeFov.getTop());
        }else{
            FieldOfView leftEyeFov = leftEye.getUndistortedFov();
            FieldOfView rightEyeFov = rightEye.getUndistortedFov();
            leftEye.getFov().setAngles(leftEyeFov.getLeft(), leftEyeFov.getRight(), leftEyeFov.getBottom(), leftEyeFov.getTop());
            rightEye.getFov().setAngles(rightEyeFov.getLeft(), rightEyeFov.getRight(), rightEyeFov.getBottom(), rightEyeFov.getTop());
        }
    }
    public boolean getDistortionEnabled() {
        return distortionEnabled;
    }

    public void setVRMode(boolean vrMode) {
        if(this.vrMode != vrMode) {
            modeChange = true;
        }
        this.vrMode = vrMode;
    }
    public boolean getVRMode() {
        return vrMode;
    }

    public void setHeadTracker(HeadTracker headTracker) {
        this.mHeadTracker = headTracker;
    }

    public void onPause() {
        if (mRenderer != null) {
            mRenderer.onPause();
        }
    }

    public void onResume() {
        if (mRenderer != null) {
            mRenderer.onResume();
        }
    }

    /**
     * Replaces the static DeviceParams.defaultParams shared by every reader. The distortion and
     * field of view pick it up on the next frame via onUpdate.
     */
    public void setDeviceParams(DeviceParams params) {
        DeviceParams.defaultParams = params;
        this.deviceParamsChanged = true;
    }
}
