// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint (outside
// code, not in the tree): one step of a relation operation that the SDK reports for full-link monitoring, with the
// same fields as its siblings in the tree (FullLinkConvPoint, FullLinkMsgPoint). It keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.io.Serializable;
import java.util.Map;

public class FullLinkRelationPoint implements Serializable {
    private int typeId;
    private String usrId;
    private String tcid;
    private String srvid;
    private String sdkVersion;
    private String deviceId;
    private String appKey;
    private String appVersion;
    private Map<String, String> ext;
    private int direction;
    private String tctp;
    private String stctp;
    private String stepId;
    private String parent;
    private String code;

    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getUsrId() { return usrId; }
    public void setUsrId(String usrId) { this.usrId = usrId; }
    public String getTcid() { return tcid; }
    public void setTcid(String tcid) { this.tcid = tcid; }
    public String getSrvid() { return srvid; }
    public void setSrvid(String srvid) { this.srvid = srvid; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public Map<String, String> getExt() { return ext; }
    public void setExt(Map<String, String> ext) { this.ext = ext; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public String getTctp() { return tctp; }
    public void setTctp(String tctp) { this.tctp = tctp; }
    public String getStctp() { return stctp; }
    public void setStctp(String stctp) { this.stctp = stctp; }
    public String getStepId() { return stepId; }
    public void setStepId(String stepId) { this.stepId = stepId; }
    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    @Override
    public String toString() {
        return "FullLinkRelationPoint{typeId=" + typeId + ", tcid=" + tcid + ", stepId=" + stepId + ", code=" + code + '}';
    }
}
