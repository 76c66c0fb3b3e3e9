// Stand-in for the DAI on-device computing SDK class HttpMethod: only what the app calls.
package com.tmall.android.dai.internal.datachannel;

public class HttpMethod {
    public static com.tmall.android.dai.internal.datachannel.HttpMethod POST;
}
