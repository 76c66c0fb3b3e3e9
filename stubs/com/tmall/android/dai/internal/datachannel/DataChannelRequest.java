// Stand-in for the DAI on-device computing SDK class DataChannelRequest: only what the app calls.
package com.tmall.android.dai.internal.datachannel;

public class DataChannelRequest {
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object command;
    public Object modelName;
    public Object source;
}
