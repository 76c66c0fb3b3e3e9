// Stand-in for the DAI on-device computing SDK class DAIModelTriggerType: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerType {
    public static Object After;
    public static Object Timing;
    public static Object Ut;
}
