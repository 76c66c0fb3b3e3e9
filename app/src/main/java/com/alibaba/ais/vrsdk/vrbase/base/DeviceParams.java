/*
 * Holds the optical geometry of a head-mounted viewer, plus lens distortion coefficients held in
 * static fields that every instance shares. Each instance keeps four independent values that are
 * set once in the constructor or later through setters. defaultParams is a single shared instance
 * built from the DEFAULT_* constants.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

public class DeviceParams {
    // Default device parameters.
    public static final float DEFAULT_INTER_LENS_DISTANCE = 0.060f;
    public static final float DEFAULT_VERTICAL_DISTANCE_TO_LENS_CENTER = 0.035f;
    public static final float DEFAULT_SCREEN_TO_LENS_DISTANCE = 0.042f;
    public static final float DEFAULT_BORDER_SIZE_METERS = 0.003f;

    //distortion coefficients.
    public static int coefficientNum = 2;
    /**
     * This is one static array for the whole process, so any change made through setCoefficients
     * is seen by every user of these coefficients.
     */
    public static float[] _coefficients = {0.441f, 0.156f};
    //use default device param
    public static DeviceParams defaultParams = new DeviceParams(DEFAULT_INTER_LENS_DISTANCE,
            DEFAULT_VERTICAL_DISTANCE_TO_LENS_CENTER, DEFAULT_SCREEN_TO_LENS_DISTANCE,
            DEFAULT_BORDER_SIZE_METERS);


    //two lens distance.
    private float interLensDistance;
    //lens to the center line of screen.
    private float verticalDistanceToLensCenter;
    //distance between lens to screen.
    private float screenToLensDistance;
    //screen border size meters.
    private float borderSizeMeters;

    /**
     * Values are stored as given, with no range or sign check.
     */
    public DeviceParams(float lensDistance, float verticalDistabceToLensCenter,
                        float screenDistanceToLens, float borderSizeMeters) {
        this.interLensDistance = lensDistance;
        this.verticalDistanceToLensCenter = verticalDistabceToLensCenter;
        this.screenToLensDistance = screenDistanceToLens;
        this.borderSizeMeters = borderSizeMeters;
    }

    /**
     * Copies exactly _coefficients.length values (two here) into the existing array instead of
     * replacing it. A shorter input therefore throws ArrayIndexOutOfBoundsException, and any extra
     * entries are ignored.
     */
    public static void setCoefficients(float[] coefficients) {
        System.arraycopy(coefficients, 0, _coefficients, 0, _coefficients.length);
    }

    public float getInterLensDistance() {
        return interLensDistance;
    }

    public void setInterLensDistance(float interLensDistance) {
        this.interLensDistance = interLensDistance;
    }

    public float getVerticalDistanceToLensCenter() {
        return verticalDistanceToLensCenter;
    }

    public void setVerticalDistanceToLensCenter(float verticalDistanceToLensCenter) {
        this.verticalDistanceToLensCenter = verticalDistanceToLensCenter;
    }

    public float getScreenToLensDistance() {
        return screenToLensDistance;
    }

    public void setScreenToLensDistance(float screenToLensDistance) {
        this.screenToLensDistance = screenToLensDistance;
    }

    public float getBorderSizeMeters() {
        return borderSizeMeters;
    }

    public void setBorderSizeMeters(float borderSizeMeters) {
        this.borderSizeMeters = borderSizeMeters;
    }
}
