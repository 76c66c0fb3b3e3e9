/*
 * Turns sensor fusion output and accumulated finger drags into a 4x4 OpenGL head rotation matrix,
 * and tests whether the screen centre lies inside a projected quad. The touch listener and
 * setDeltaXDegree/setDeltaYDegree add degrees to deltaX and deltaY. setTrackMode zeroes those
 * angles and, from the screen orientation relative to the sensor's, picks a roll deltaZ and the
 * finger rotation axes. getGLMatrix, also reached through getHeadTransform, builds the matrix for
 * the current mode and clamps finger angles in finger mode. Lifecycle calls are forwarded to the
 * SensorFusion instance, which also supplies orientation, readiness and the sensor rotation
 * matrix.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.content.Context;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

public class HeadTracker {
    /**
     * Track modes: finger, sensor, sensor with finger.
     */
    public static final int  FINGER_MODE = 1;
    public static final int  SENSOR_MODE = 2;
    public static final int  SENSOR_WITH_FINGER_MODE = 3;
    //fusion mode
    public static final int FUSION_MODE_6D = 1;
    public static final int FUSION_MODE_6D_CALIBRATED1 = 2;
    public static final int FUSION_MODE_6D_CALIBRATED2 = 3;
    public static final int FUSION_MODE_9D = 4;
    private static final String TAG = HeadTracker.class.getSimpleName();
    private  int DEFAULT_FUSION_MODE = SENSOR_MODE;
    private View.OnTouchListener touchListener;
    private SensorFusion mSensor;

    //initial rotation matrix when device flip up and down
    private float[] mInitRotationMatrix = new float[16];

    /**
     * Scratch matrices reused by every getGLMatrix call. The sensor-with-finger path alternates
     * between tmp and tmp1 because Matrix.multiplyMM gives undefined results when the output
     * overlaps an input.
     */
    private float[] tmp = new float[16];

    private float[] tmp1 = new float[16];

    //x axis.
    private int defaultXAxis[] = {1, 0, 0};

    //y axis.
    private int defaultYAxis[] = {0, 1, 0};

    //finger axis
    private float FINGER_X_AXIS[] = new float[3];

    //finger axis
    private float FINGER_Y_AXIS[] = new float[3];

    //user track mode, default as sensor with finger
    private int currentMode = SENSOR_WITH_FINGER_MODE;

    //rotation angles
    private float deltaX;

    private float deltaY;

    /**
     * Roll in degrees about the z axis. Only setTrackMode assigns it, and its value is always 0,
     * 90, -90 or 180.
     */
    private float deltaZ;

    //The horizontal and vertical maximum angle of the finger slide
    private static final float MAX_VERTICAL_ANGLE = 90.0f;

    /**
     * Acts as a sentinel. A horizontal bound greater than -1 enables clamping, while -1 or less
     * leaves horizontal finger rotation unlimited.
     */
    private  static final float MAX_HORIZONTAL_ANGLE = -1.0f;

    //Calculate the maximum slide Angle of the current finger.
    private  float leftFingerBound = MAX_HORIZONTAL_ANGLE;

    private  float rightFingerBound = MAX_HORIZONTAL_ANGLE;

    private  float topFingerBound = MAX_VERTICAL_ANGLE;

    private  float bottomFingerBound = MAX_VERTICAL_ANGLE;

    /**
     * setTrackMode is not called here, so deltaZ starts at 0 and both finger axes stay all zero
     * until the first setTrackMode or resetHeadTracker call.
     */
    public HeadTracker(Context ctx,int sample_rate_hint,int fusion_mode){
        mSensor = new SensorFusion(ctx,sample_rate_hint,fusion_mode);
        initRotationMatrix();
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The view must be a VRGLSurfaceView, otherwise the cast throws. Drag degrees are
                // accumulated, and returning true consumes the event.
                VRGLSurfaceView vrTouch = (VRGLSurfaceView) v;
                deltaX = deltaX + vrTouch.getDeltaXDegree();
                deltaY = deltaY + vrTouch.getDeltatYDegree();
                return true;
            }
        };

    }


    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public int getScreenOrientation(){
        return mSensor.getScreenOrientation();
    }

    public void updateScreenOrientation(){
        mSensor.updateScreenOrientation();
    }
    /**
     * Copies the first three ints of v into axis as floats, so both arrays need at least three
     * elements.
     */
    public  void setAxis(float[] axis,int[] v){
        axis[0] = v[0];
        axis[1] = v[1];
        axis[2] = v[2];
    }
    public int getTrackMode(){
      return currentMode;
    }
    /**
     * set the track mode of the HeadTracker, reset the finger rotation
     * and adjust the finger axis to the screen orientation.
     */
    public void setTrackMode(int mode){
        setTrackMode(mode,mSensor.getScreenOrientation());
    }
    /**
     * Both overloads end here. Finger angles reset to zero, and deltaZ plus the finger axes are
     * chosen from screenOrientation relative to the orientation the sensor reports, so dragging
     * still follows the screen after a rotation.
     */
    public void setTrackMode(int mode,int screenOrientation){
        currentMode = mode;
        this.deltaY = 0;
        this.deltaX = 0;
        // With the sensor at ROTATION_90, the cases match the relative-turn table below shifted by
        // one quarter turn. For example, screen ROTATION_0 gives deltaZ 90 here, the same as
        // relative ROTATION_270 below.
        if(mSensor.getScreenOrientation() == Surface.ROTATION_90){
            switch (screenOrientation) {
                case Surface.ROTATION_0:
                    this.deltaZ = 90;
                    setAxis(FINGER_X_AXIS,new int[]{0,-1,0});
                    setAxis(FINGER_Y_AXIS,new int[]{1,0,0});
                    break;
                case Surface.ROTATION_90:
                    this.deltaZ = 0;
                    setAxis(FINGER_X_AXIS,defaultXAxis);
                    setAxis(FINGER_Y_AXIS,defaultYAxis);
                    break;
                case Surface.ROTATION_180:
                    this.deltaZ = -90;
                    setAxis(FINGER_X_AXIS,new int[]{0,1,0});
                    setAxis(FINGER_Y_AXIS,new int[]{-1,0,0});
                    break;
                case Surface.ROTATION_270:
                    this.deltaZ = 180;
                    setAxis(FINGER_X_AXIS,new int[]{-1,0,0});
                    setAxis(FINGER_Y_AXIS,new int[]{0,-1,0});
                    break;
                default:
                    this.deltaZ = 0;
                    setAxis(FINGER_X_AXIS,defaultXAxis);
                    setAxis(FINGER_Y_AXIS,defaultYAxis);
                    break;
            }
        }else{
            // Other sensor orientations use the quarter turns of screenOrientation relative to
            // the sensor orientation.
            int sensorOrientation = mSensor.getScreenOrientation();
            if(sensorOrientation != Surface.ROTATION_90){
                // Surface.ROTATION_0 to ROTATION_270 are 0 to 3. Example: sensor ROTATION_180 (2)
                // and screen ROTATION_90 (1) give (1-2+4)%4 = 3, which selects the ROTATION_270
                // case with deltaZ 90.
                switch (sensorOrientation == Surface.ROTATION_0 ? screenOrientation
                        : (screenOrientation - sensorOrientation + 4) % 4) {
                    case Surface.ROTATION_0:
                        this.deltaZ = 0;
                        setAxis(FINGER_X_AXIS,defaultXAxis);
                        setAxis(FINGER_Y_AXIS,defaultYAxis);
                        break;
                    case Surface.ROTATION_90:
                        this.deltaZ = -90;
                        setAxis(FINGER_X_AXIS,new int[]{0,1,0});
                        setAxis(FINGER_Y_AXIS,new int[]{-1,0,0});
                        break;
                    case Surface.ROTATION_180:
                        this.deltaZ = 180;
                        setAxis(FINGER_X_AXIS,new int[]{-1,0,0});
                        setAxis(FINGER_Y_AXIS,new int[]{0,-1,0});
                        break;
                    case Surface.ROTATION_270:
                        this.deltaZ = 90;
                        setAxis(FINGER_X_AXIS,new int[]{0,-1,0});
                        setAxis(FINGER_Y_AXIS,new int[]{1,0,0});
                        break;
                    default:
                        this.deltaZ = 0;
                        setAxis(FINGER_X_AXIS,defaultXAxis);
                        setAxis(FINGER_Y_AXIS,defaultYAxis);
                        break;
                }
            }

        }


    }

    /**
     * initial rotation Matrix, rotated 90 degrees along x axis.
     */
    public void initRotationMatrix(){
        // Builds a 90° rotation about the x axis. SENSOR_MODE and SENSOR_WITH_FINGER_MODE both
        // multiply the sensor rotation by this matrix.
        float tmpInitRotation[] = new float[16];
        Matrix.setRotateM(tmpInitRotation,0,90, 1, 0, 0);
        System.arraycopy(tmpInitRotation,0,mInitRotationMatrix,0,16);
    }
    /**
     * add the delta rotate degree of x axis.
     */
    public void setDeltaXDegree(float deltaX){
        // Adds to the running angle rather than replacing it, the same way the touch listener
        // does.
        this.deltaX += deltaX;
    }

    /**
     * add the delta rotate degree of y axis.
     */
    public void setDeltaYDegree(float deltaY){
        this.deltaY += deltaY;
    }

    public void startFusion(){
        if(mSensor != null){
            mSensor.startFusion();
        }
    }
    public void stopFusion(){
        if(mSensor != null){
            mSensor.stopFusion();
        }
    }
    public void onPause(){
        if(mSensor != null){
            mSensor.onPause();
        }
    }
    public void onResume(){
        if(mSensor != null){
            mSensor.onResume();
        }
    }
    /**
     * Finger mode needs no sensor data, so it reports ready at once. Every other mode waits for
     * the sensor.
     */
    public boolean isTrackerReady(){
        if(currentMode == FINGER_MODE){
            return true;
        }else {
           return (mSensor!= null && mSensor.isSensorReady() );
        }
    }
    //set left right top,bottom angle limit
    public   void setFingerBound(float left,float right,float top,float bottom){
      leftFingerBound = left;
      rightFingerBound = right;
      topFingerBound = top;
      bottomFingerBound = bottom;
    }

    /**
     * Limit the finger to slide the maximum Angle
     */
    public void restrictFingerBound(){
        // A nonzero x component in FINGER_X_AXIS means deltaZ is 0 or 180, so deltaY is the
        // vertical angle, clamped to [-top, bottom]. Before any setTrackMode call, both axes are
        // zero and nothing is clamped.
        if(FINGER_X_AXIS[0] != 0.0f) {
            //Restrict up and down maximum Angle
            if(deltaY > bottomFingerBound){
                deltaY = bottomFingerBound;
            }
            if(deltaY < -topFingerBound){
                deltaY = -topFingerBound;
            }
            //Restrict left and right maximum Angle
            if(rightFingerBound > MAX_HORIZONTAL_ANGLE){
                 if(deltaX > rightFingerBound){
                     deltaX = rightFingerBound;
                 }
            }

            if(leftFingerBound > MAX_HORIZONTAL_ANGLE){
                if(deltaX < -leftFingerBound){
                    deltaX = -leftFingerBound;
                }
            }
        }else if(FINGER_Y_AXIS[0] != 0.0f){
            //reverse
            //Restrict up and down maximum Angle
            if(deltaX > bottomFingerBound){
                deltaX = bottomFingerBound;
            }
            if(deltaX < -topFingerBound){
                deltaX = -topFingerBound;
            }
            //Restrict left and right maximum Angle
            if(rightFingerBound > MAX_HORIZONTAL_ANGLE){
                if(deltaY > rightFingerBound){
                    deltaY = rightFingerBound;
                }
            }

            if(leftFingerBound > MAX_HORIZONTAL_ANGLE){
                if(deltaY < -leftFingerBound){
                    deltaY = -leftFingerBound;
                }
            }
        }
    }
    public void getHeadTransform(HeadTransform headTransform){
        getGLMatrix(headTransform.headMatrix);

    }
    /**
     * Writes a column-major 4x4 matrix into res, which needs at least 16 floats. For any other
     * mode value res is left untouched.
     */
    public void getGLMatrix(float[] res) {
        switch(currentMode){
            case FINGER_MODE:{
                restrictFingerBound();
                // Applies roll first, then pitch by deltaY about the finger x axis. rotateM
                // post-multiplies, so each step is in the already rotated frame.
                Matrix.setRotateM(tmp, 0, deltaZ, 0, 0, 1);
                Matrix.rotateM(tmp,0,deltaY, FINGER_X_AXIS[0],FINGER_X_AXIS[1],FINGER_X_AXIS[2]);
                //special process flip up and down.
                if(deltaZ == 0.0f || deltaZ == 180.0f){
                    Matrix.rotateM(tmp,0,deltaX,FINGER_Y_AXIS[0],FINGER_Y_AXIS[1],FINGER_Y_AXIS[2]);
                }else{
                    // At a ±90 roll, world up (0,1,0) is mapped into the current local frame by
                    // the inverse matrix. For a rotation M, M·R(M⁻¹u, θ) equals R(u, θ)·M, so the
                    // deltaX yaw turns about the fixed y axis.
                    float tmpInverseMatrix[] = new float[16];
                    float tmpU[] = {0,1,0,0};
                    float newU[] = new float[4];
                    Matrix.invertM(tmpInverseMatrix,0,tmp,0);
                    Matrix.multiplyMV(newU,0,tmpInverseMatrix,0,tmpU,0);
                    Matrix.rotateM(tmp,0,deltaX,newU[0],newU[1],newU[2]);
                }

                System.arraycopy(tmp,0,res,0,tmp.length);
                break;
            }
            case SENSOR_MODE:{
                // res = sensor rotation × the 90° x rotation. Finger angles are ignored in this
                // mode.
                Matrix.multiplyMM(res, 0, mSensor.getRotationMatrixOutput(), 0, mInitRotationMatrix, 0);
                break;
            }
            case SENSOR_WITH_FINGER_MODE:{
                //rotate y axis
                Matrix.setRotateM(tmp1,0, deltaX, 0, 1, 0);
                Matrix.multiplyMM(tmp,0,mInitRotationMatrix,0,tmp1,0);
                Matrix.multiplyMM(tmp1, 0, mSensor.getRotationMatrixOutput(), 0, tmp, 0);
                //rotate x axis
                Matrix.setRotateM(tmp,0,deltaY,1,0,0);
                Matrix.multiplyMM(res,0,tmp,0,tmp1,0);
                break;
            }
            default:
                break;
        }

    }

    /**
     * mMVPMatrix must be a 16-float matrix and vertices must have at least four rows of three
     * coordinates. Only the first four rows are read, as the corners of a quad.
     */
    public boolean isLookingAtObject(float[] mMVPMatrix,float[][] vertices) {
        float[] modelViewProjection = new float[16];
        float[] modelView = new float[16];
        float[] tempPos ={0.0f, 0.0f, 0.0f, 1.0f};
        float[] headPos = new float[4];
        float[][] target2DPoints = new float[4][2];
        for (int i = 0; i < 4; i++) {
            Matrix.setIdentityM(modelViewProjection, 0);
            Matrix.translateM(modelViewProjection, 0, vertices[i][0], vertices[i][1], vertices[i][2]);
            Matrix.multiplyMM(modelView, 0, mMVPMatrix, 0, modelViewProjection, 0);
            // Translating identity by the vertex and applying it to the origin yields mMVPMatrix ×
            // (x, y, z, 1). Only x and y are kept, without a divide by w.
            Matrix.multiplyMV(headPos, 0, modelView, 0, tempPos, 0);
            target2DPoints[i][0] = headPos[0];
            target2DPoints[i][1] = headPos[1];
        }
        // (0,0) is the centre of the projected space, so this asks whether the view centre falls
        // inside the quad.
        return rectangleIsFocused(target2DPoints,  0.0f, 0.0f);
    }
    private float cross(float[] p1,float[] p2) {
        return p1[0] * p2[1] - p1[1] * p2[0];
    }

    /**
     * Each cross product tests the centre against one edge traversed 0→3→2→1. Example: points
     * (-1,-1), (1,-1), (1,1), (-1,1) with centre (0,0) give -2 for all four, so the result is
     * true. The same points in clockwise order give +2 each, so the result is false.
     */
    public boolean rectangleIsFocused(float[][] point,float centerX,float centerY){
        float[] aa = new float[] { point[3][0] - point[0][0],
                point[3][1] - point[0][1] };
        float[] ab = new float[] { centerX - point[0][0],
                centerY - point[0][1] };

        float[] ba = new float[] { point[0][0] - point[1][0],
                point[0][1] - point[1][1] };
        float[] bb = new float[] { centerX - point[1][0],
                centerY - point[1][1] };

        float[] ca = new float[] { point[1][0] - point[2][0],
                point[1][1] - point[2][1] };
        float[] cb = new float[] { centerX - point[2][0],
                centerY - point[2][1] };

        float[] da = new float[] { point[2][0] - point[3][0],
                point[2][1] - point[3][1] };
        float[] db = new float[] { centerX - point[3][0],
                centerY - point[3][1] };
        // The comparisons are strict, so a centre lying exactly on an edge gives a zero cross
        // product and counts as not focused.
        return cross(aa, ab) < 0 && cross(ba, bb) < 0
                && cross(ca, cb) < 0 && cross(da, db) < 0;

    }

    /**
     * set fusion mode, use the FUSION_MODE_* constants.
     */
    public void setFusionMode(int newFusionMode) {
        mSensor.setFusionMode(newFusionMode);
    }

    public String getVendor() {
        return mSensor.getVendor();
    }
    /**
     * The flag controls only the sensor reset. The mode is always reapplied with the screen
     * orientation equal to the sensor's, so deltaX and deltaY become 0, deltaZ becomes 0 and the
     * finger axes return to their defaults.
     */
    public void resetHeadTracker(boolean flag){
        if(flag){
            mSensor.reset();
        }
        setTrackMode(currentMode,mSensor.getScreenOrientation());
    }

}
