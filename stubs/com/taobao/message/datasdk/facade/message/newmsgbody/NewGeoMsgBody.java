// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class NewGeoMsgBody extends BaseMsgBody {

    public NewGeoMsgBody() {
        super(new HashMap<String, Object>());
    }

    public NewGeoMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public NewGeoMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public void setHeight(int value) {
        originData.put("height", value);
    }

    public double getLatitude() {
        return originData.get("latitude") instanceof Number ? ((Number) originData.get("latitude")).doubleValue() : 0;
    }

    public void setLatitude(double value) {
        originData.put("latitude", value);
    }

    public String getLocalPicPath() {
        return ValueUtil.getString(localData, "localPicPath");
    }

    public void setLocalPicPath(String value) {
        localData.put("localPicPath", value);
    }

    public String getLocationName() {
        return ValueUtil.getString(originData, "locationName");
    }

    public void setLocationName(String value) {
        originData.put("locationName", value);
    }

    public double getLongitude() {
        return originData.get("longitude") instanceof Number ? ((Number) originData.get("longitude")).doubleValue() : 0;
    }

    public void setLongitude(double value) {
        originData.put("longitude", value);
    }

    public void setWidth(int value) {
        originData.put("width", value);
    }
}
