// Stand-in for the DAI on-device computing SDK class ComputeServiceImpl: only what the app calls.
package com.tmall.android.dai.internal.compute;

public class ComputeServiceImpl {
    public java.util.Set getTriggerModels(Object arg0) { return null; }
    public static class ModelTriggerEntityInner {
    }
}
