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
    public double getLatitude() { return 0d; }
    public Map<String,Object> getLocalData() { return null; }
    public String getLocalPicPath() { return null; }
    public String getLocationName() { return null; }
    public double getLongitude() { return 0d; }
    public Map<String,Object> getOriginData() { return null; }
    public void setHeight(int p0) { }
    public void setLatitude(double p0) { }
    public void setLocalPicPath(String p0) { }
    public void setLocationName(String p0) { }
    public void setLongitude(double p0) { }
    public void setWidth(int p0) { }
}
