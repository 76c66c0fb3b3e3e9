// Stand-in for the autosize (screen size) SDK class HingeAngleSensor: only what the app calls.
// Holds the last hinge angle that its sensor listener reported.
package com.taobao.android.autosize.sensor;

public class HingeAngleSensor {
    private volatile float angle = -1f;

    public static class a_2 {
        public static final HingeAngleSensor a = new HingeAngleSensor();
    }

    public void setAngle(float angle) { this.angle = angle; }

    /** The last reported hinge angle in degrees, -1 before any report. */
    public float getAngle() { return angle; }
}
