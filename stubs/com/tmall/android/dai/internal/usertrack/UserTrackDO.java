// Stand-in for the DAI on-device computing SDK class UserTrackDO: only what the app calls.
package com.tmall.android.dai.internal.usertrack;

public class UserTrackDO {
    public Object getArg1() { return null; }
    public Object getArg2() { return null; }
    public Object getArg3() { return null; }
    public java.util.Map<String, String> getArgs() { return null; }
    public int getAuctionId() { return 0; }
    public String getEventId() { return null; }
    public int getId() { return 0; }
    public String getPageName() { return null; }
    public Object getPageStayTime() { return null; }
    public String getSesionId() { return null; }
    public void setArgs(java.util.Map<String,String> arg0) { }
    public void setAuctionId(long arg0) { }
    public void setEventId(int arg0) { }
    public void setId(long arg0) { }
}
