// Stand-in for the DAI on-device computing SDK class DAIModelDataType: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelDataType {
    public static Object Byte;
    public static Object Double;
    public static Object Float;
    public static Object Int;
    public static Object Int64;
    public static Object String;
}
