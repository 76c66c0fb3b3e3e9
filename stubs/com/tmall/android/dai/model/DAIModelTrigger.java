// Stand-in for the DAI on-device computing SDK class DAIModelTrigger: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTrigger {
    public Object getData() { return null; }
    public int getType() { return 0; }
    public void setData(Object arg0) { }
    public void setType(Object arg0) { }
}
