// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class MathUtil: only the members the app calls.
package com.alibaba.security.biometrics.build;

public class MathUtil {

    /** The angle in degrees, 0 to 360, of the vector (along, across) from the along axis (0: along it). */
    public static double getAngle(float along, float across) {
        double angle = Math.toDegrees(Math.atan2(across, along));
        return angle < 0 ? angle + 360 : angle;
    }
}
