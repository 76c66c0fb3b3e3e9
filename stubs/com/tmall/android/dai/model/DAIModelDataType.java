// Stand-in for the DAI on-device computing SDK class DAIModelDataType: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelDataType {
    public static com.tmall.android.dai.model.DAIModelDataType Byte;
    public static com.tmall.android.dai.model.DAIModelDataType Double;
    public static com.tmall.android.dai.model.DAIModelDataType Float;
    public static com.tmall.android.dai.model.DAIModelDataType Int;
    public static com.tmall.android.dai.model.DAIModelDataType Int64;
    public static com.tmall.android.dai.model.DAIModelDataType String;
}
