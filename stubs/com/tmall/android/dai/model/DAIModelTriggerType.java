// Stand-in for the DAI on-device computing SDK class DAIModelTriggerType: only what the app calls.
package com.tmall.android.dai.model;

public enum DAIModelTriggerType {
    After, Timing, Ut;
}
