// Stand-in for the DAI on-device computing SDK class DataChannelRequest: only what the app calls.
package com.tmall.android.dai.internal.datachannel;

public class DataChannelRequest {
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String command;
    public String modelName;
    public Object source;
}
