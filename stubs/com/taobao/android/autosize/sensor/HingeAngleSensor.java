// Stand-in for the autosize (screen size) SDK class HingeAngleSensor: only what the app calls.
package com.taobao.android.autosize.sensor;

public class HingeAngleSensor {
    public static Object a_2;
}
