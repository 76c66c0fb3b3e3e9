// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.quirks.Quirk: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.quirks;

public class Quirk {
    public static int BOGUS_CAMCORDER_PROFILE = 0;
    public static int BROKEN_CAMERA_CAF = 0;
    public static int FRONT_CAMERA_RECORDER_OUTPUT_ADDITIONAL_ROTATION = 0;
    public static int STOP_PREVIEW_BEFORE_RECORDING = 0;
    public Quirk() { }
}
