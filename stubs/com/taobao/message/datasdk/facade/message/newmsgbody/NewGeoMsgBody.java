// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class NewGeoMsgBody {
    public NewGeoMsgBody() {
    }
    public NewGeoMsgBody(Object p0, Object p1) {
    }
    public NewGeoMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    public NewGeoMsgBody(HashMap<?, ?> p0, HashMap<String,Object> p1) {
    }
    private double mLatitude;
    private double mLongitude;
    private String mLocationName;
    private String mLocalPicPath;
    private int mWidth;
    private int mHeight;
    private Map<String,Object> mLocalData;
    private Map<String,Object> mOriginData;
    public double getLatitude() { return mLatitude; }
    public Map<String,Object> getLocalData() { return mLocalData; }
    public String getLocalPicPath() { return mLocalPicPath; }
    public String getLocationName() { return mLocationName; }
    public double getLongitude() { return mLongitude; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public void setHeight(int p0) { this.mHeight = p0; }
    public void setLatitude(double p0) { this.mLatitude = p0; }
    public void setLocalPicPath(String p0) { this.mLocalPicPath = p0; }
    public void setLocationName(String p0) { this.mLocationName = p0; }
    public void setLongitude(double p0) { this.mLongitude = p0; }
    public void setWidth(int p0) { this.mWidth = p0; }
}
