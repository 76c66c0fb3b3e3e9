/*
 * Carries one full-link login trace point for IFullLink.commitFullLinkLoginData, filled through
 * setters, read through getters and rendered by toString for logs. Its fields match the
 * conversation point's exactly except for the element type of infos, which holds FullLinkLoginInfo
 * entries, and it lacks the index field the message point carries.
 */
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class FullLinkLoginPoint implements Serializable {
    /**
     * An unset typeId or direction reads back as 0, which cannot be told apart from an explicit 0;
     * ultime and ttime, being Long, stay null instead.
     */
    private int typeId;
    private String usrId;
    private String tcid;
    private String srvid;
    private Long ultime;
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
    private Long ttime;
    /**
     * For the point to serialize, this list and the ext map must be serializable implementations,
     * and so must each element in them.
     */
    private List<FullLinkLoginInfo> infos;

    public String getAppKey() {return appKey;}

    public String getAppVersion() {return appVersion;}

    public String getCode() {return code;}

    public String getDeviceId() {return deviceId;}

    public int getDirection() {return direction;}

    public Map<String, String> getExt() {return ext;}

    public List<FullLinkLoginInfo> getInfos() {return infos;}

    public String getParent() {return parent;}

    public String getSdkVersion() {return sdkVersion;}

    public String getSrvid() {return srvid;}

    public String getStctp() {return stctp;}

    public String getStepId() {return stepId;}

    public String getTcid() {return tcid;}

    public String getTctp() {return tctp;}

    public Long getTtime() {return ttime;}

    public int getTypeId() {return typeId;}

    public Long getUltime() {return ultime;}

    public String getUsrId() {return usrId;}

    public void setAppKey(String appKey) {this.appKey = appKey;}

    public void setAppVersion(String appVersion) {this.appVersion = appVersion;}

    public void setCode(String code) {this.code = code;}

    public void setDeviceId(String deviceId) {this.deviceId = deviceId;}

    public void setDirection(int direction) {this.direction = direction;}

    /**
     * Stores the caller's map itself, so edits made after this call are visible through getExt and
     * in toString output.
     */
    public void setExt(Map<String, String> ext) {this.ext = ext;}

    /**
     * Keeps the caller's list itself; getInfos hands back that same instance.
     */
    public void setInfos(List<FullLinkLoginInfo> infos) {this.infos = infos;}

    public void setParent(String parent) {this.parent = parent;}

    public void setSdkVersion(String sdkVersion) {this.sdkVersion = sdkVersion;}

    public void setSrvid(String srvid) {this.srvid = srvid;}

    public void setStctp(String stctp) {this.stctp = stctp;}

    public void setStepId(String stepId) {this.stepId = stepId;}

    public void setTcid(String tcid) {this.tcid = tcid;}

    public void setTctp(String tctp) {this.tctp = tctp;}

    public void setTtime(Long ttime) {this.ttime = ttime;}

    public void setTypeId(int typeId) {this.typeId = typeId;}

    public void setUltime(Long ultime) {this.ultime = ultime;}

    public void setUsrId(String usrId) {this.usrId = usrId;}

    @Override
    public String toString() {
        // Output follows declaration order with strings quoted, e.g. only typeId 1 and stepId "s1"
        // set gives FullLinkLoginPoint{typeId=1, usrId='null', ..., direction=0, ..., stepId='s1',
        // ..., ttime=null, infos=null}.
        return "FullLinkLoginPoint{" +
                "typeId=" + typeId +
                ", usrId='" + usrId + '\'' +
                ", tcid='" + tcid + '\'' +
                ", srvid='" + srvid + '\'' +
                ", ultime=" + ultime +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ext=" + ext +
                ", direction=" + direction +
                ", tctp='" + tctp + '\'' +
                ", stctp='" + stctp + '\'' +
                ", stepId='" + stepId + '\'' +
                ", parent='" + parent + '\'' +
                ", code='" + code + '\'' +
                ", ttime=" + ttime +
                ", infos=" + infos +
                '}';
    }
}
