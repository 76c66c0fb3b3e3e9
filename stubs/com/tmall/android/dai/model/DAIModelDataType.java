// Stand-in for the DAI on-device computing SDK class DAIModelDataType: only what the app calls.
package com.tmall.android.dai.model;

public enum DAIModelDataType {
    Byte, Int, Int64, Float, Double, String;
}
