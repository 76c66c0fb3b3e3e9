// Stand-in for the DAI on-device computing SDK class DAIUserAdapter: only what the app calls.
package com.tmall.android.dai.adapter;

public class DAIUserAdapter {
    public String getTtid() { return null; }
    public String getUserId() { return null; }
    public String getUtdid() { return null; }
}
