// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.quirks.Quirk: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.quirks;

public class Quirk {
    public static final int BOGUS_CAMCORDER_PROFILE = 1;
    public static final int BROKEN_CAMERA_CAF = 2;
    public static final int FRONT_CAMERA_RECORDER_OUTPUT_ADDITIONAL_ROTATION = 3;
    public static final int STOP_PREVIEW_BEFORE_RECORDING = 4;
    public Quirk() { }
}
